package unnamed;

import main.GameCanvas;

final class ProfileMenuAction implements Callback {

    ProfileMenuAction(WorldScreen owner) {
    }

    // the chest is asked for at each opening: a purchase, a prize or a catch may have reached it since
    public final void run() {
        GameCanvas.showLoading();
        PacketWriter writer = WorldRequestSender.getInstance();
        // Packet -47 has no body, so it is opened and flushed at once.
        writer.open((byte) -47);
        writer.flush();
    }
}
