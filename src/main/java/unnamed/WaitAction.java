package unnamed;

/** A label only: shown while a request is pending. */
final class WaitAction implements Callback {

    WaitAction(Room r) {
    }

    public final void run() {
    }
}
