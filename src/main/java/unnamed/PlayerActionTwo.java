package unnamed;

final class PlayerActionTwo
        implements Callback {

    private final SpriteAnimation player;

    PlayerActionTwo(FriendMenu owner, SpriteAnimation player) {
        this.player = player;
    }

    public final void run() {
        BoardActionSender.getInstance().sendTargetAmount(FriendMenu.selectedPlayer.id, this.player.id, 1);
    }
}
