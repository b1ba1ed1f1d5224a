package unnamed;

final class PlayerActionTwo
        implements Callback {

    private final SpriteAnimation player;

    PlayerActionTwo(WorldScreen owner, SpriteAnimation player) {
        this.player = player;
    }

    public final void run() {
        BoardActionSender.getInstance().sendTargetAmount(WorldScreen.selectedPlayer.id, this.player.id, 1);
    }
}
