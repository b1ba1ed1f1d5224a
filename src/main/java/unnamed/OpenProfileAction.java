package unnamed;

final class OpenProfileAction implements Callback {
    OpenProfileAction(FriendMenu owner) {
    }

    public final void run() {
        FriendMenu.sendAction();
    }
}
