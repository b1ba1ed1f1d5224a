/*
 * Callback that opens the farm screen's buy dialog for the animal given when the callback was
 * built.
 */
package unnamed;

final class SelectAnimalAction
        implements Callback {

    private final ProduceInfo animal;
    private FarmScreen target;

    SelectAnimalAction(FarmScreen target, ProduceInfo item) {
        this.target = target;
        animal = item;
    }

    public final void run() {
        target.showAnimalBuyDialog(animal);
    }
}
