package unnamed;

final class ClearCacheAction implements Callback {
    ClearCacheAction(FriendMenu owner) {
    }

    public final void run() {
        FriendMenu.requestList();
    }
}
