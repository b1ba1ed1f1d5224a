/*
 * Callback that marks the trough at the stored index as filled in the shared static FarmAnimal
 * state.
 */
package unnamed;

final class FillTroughAction
        implements Callback {

    private final int trough;

    FillTroughAction(FarmScreen target, int kind) {
        trough = kind;
    }

    public final void run() {
        FarmAnimal.troughFilled[trough] = true;
    }
}
