package unnamed;

final class RefreshListAction implements Callback {
    RefreshListAction(FriendMenu owner) {
    }

    public final void run() {
        FriendMenu.sendFriendRequest(FriendMenu.selectedPlayer);
    }
}
