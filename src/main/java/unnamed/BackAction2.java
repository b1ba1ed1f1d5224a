package unnamed;

final class BackAction2 implements Callback {
    private final FriendMenu owner;

    BackAction2(FriendMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        if (FriendMenu.selectedPlayer != null) {
            owner.buildActionMenu();
        } else {
            owner.buildMainMenu();
        }
    }
}
