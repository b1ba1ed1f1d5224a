package unnamed;

final class MarkSeenAction
        implements Callback {

    private final int index;

    MarkSeenAction(FarmScreen target, int seen) {
        index = seen;
    }

    public final void run() {
        FarmAnimal.troughFilled[index] = true;
    }
}
