package unnamed;

final class LobbyRefreshAction implements Callback {
    private final WorldScreen owner;

    LobbyRefreshAction(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.buildOptionsMenu();
    }
}
