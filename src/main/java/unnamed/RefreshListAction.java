package unnamed;

final class RefreshListAction implements Callback {
    RefreshListAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.sendFriendRequest(WorldScreen.selectedPlayer);
    }
}
