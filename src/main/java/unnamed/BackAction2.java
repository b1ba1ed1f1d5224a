package unnamed;

final class BackAction2 implements Callback {
    private final WorldScreen owner;

    BackAction2(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        if (WorldScreen.selectedPlayer != null) {
            owner.buildActionMenu();
        } else {
            owner.buildMainMenu();
        }
    }
}
