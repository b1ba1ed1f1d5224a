package unnamed;

final class IdleAction implements Callback {

    IdleAction(FarmScreen owner) {
    }

    public final void run() {
    }
}
