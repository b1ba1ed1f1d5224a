package unnamed;

final class MarkSeenAction
        implements Callback {

    private final int trough;

    MarkSeenAction(FarmScreen target, int kind) {
        trough = kind;
    }

    public final void run() {
        FarmAnimal.troughFilled[trough] = true;
    }
}
