package unnamed;

final class ClearCacheAction implements Callback {
    ClearCacheAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.requestEvents();
    }
}
