package unnamed;

final class ExitLobbyAction implements Callback {
    ExitLobbyAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.leaveWorld();
    }
}
