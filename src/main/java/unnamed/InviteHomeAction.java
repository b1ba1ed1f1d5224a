package unnamed;

final class InviteHomeAction implements Callback {
    InviteHomeAction(FriendMenu owner) {
    }

    public final void run() {
        FriendMenu.sendAction();
    }
}
