package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class ProfileMenuAction implements Callback {
    private final FriendMenu owner;

    ProfileMenuAction(FriendMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        if (GameMidlet.inventory == null) {
            GameCanvas.showLoading();
            PacketWriter writer = BoardActionSender.getInstance();
            writer.open((byte) -47);
            writer.flush();
        } else {
            owner.buildPlayerInfo(GameMidlet.player, GameMidlet.stats);
        }
    }
}
