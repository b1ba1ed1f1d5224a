package unnamed;

final class PlayerActionOne
        implements Callback {

    private final SpriteAnimation player;

    PlayerActionOne(WorldScreen owner, SpriteAnimation player) {
        this.player = player;
    }

    public final void run() {
        BoardActionSender.getInstance().sendTargetAmount(WorldScreen.selectedPlayer.id, this.player.id, 2);
    }
}
