package unnamed;

final class ViewInfoAction implements Callback {
    ViewInfoAction(FriendMenu owner) {
    }

    public final void run() {
        FriendMenu.requestPlayerInfo();
    }
}
