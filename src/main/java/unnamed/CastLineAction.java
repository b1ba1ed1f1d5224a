/*
 * Starts a cast when chosen on the fishing screen. If the player's state is neither 2 nor 13, it
 * first brings the world screen to the front. It then sends request code 82, shows the loading
 * indicator and removes the screen's left soft-key command.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class CastLineAction
implements Callback {
    private FishingScreen owner;

    @Override
    public final void run() {
        if (!(GameMidlet.player.state == 2 || GameMidlet.player.state == 13)) {
            WorldScreen.getInstance().enterFullScreen();
        }
        PacketWriter packetWriter = WorldRequestSender.getInstance();
        packetWriter.open((byte)82);
        packetWriter.flush();
        GameCanvas.showLoading();
        this.owner.leftCommand = null;
    }

    CastLineAction(FishingScreen screen) {
        this.owner = screen;
    }
}
