package unnamed;

final class ActionMenuAction implements Callback {
    private final FriendMenu owner;

    ActionMenuAction(FriendMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.buildItemMenu();
    }
}
