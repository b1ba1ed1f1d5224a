package unnamed;

final class LobbyRefreshAction implements Callback {
    private final FriendMenu owner;

    LobbyRefreshAction(FriendMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.buildOptionsMenu();
    }
}
