package unnamed;

final class PlayerActionOne
        implements Callback {

    private final SpriteAnimation player;

    PlayerActionOne(FriendMenu owner, SpriteAnimation player) {
        this.player = player;
    }

    public final void run() {
        BoardActionSender.getInstance().sendTargetAmount(FriendMenu.selectedPlayer.id, this.player.id, 2);
    }
}
