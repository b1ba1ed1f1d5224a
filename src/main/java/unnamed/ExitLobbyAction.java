package unnamed;

final class ExitLobbyAction implements Callback {
    ExitLobbyAction(FriendMenu owner) {
    }

    public final void run() {
        FriendMenu.resetState();
    }
}
