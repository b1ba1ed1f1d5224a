package unnamed;

/**
 * Callback that does nothing.
 */
final class EmptyAction implements Callback {

    /**
     * The menu argument is not stored; run has no effect.
     */
    EmptyAction(WorldScreen menu) {
    }

    public final void run() {
    }
}
