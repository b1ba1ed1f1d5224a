package unnamed;

final class SimpleAction
        implements Callback {

    private final ProduceInfo animal;
    private FarmScreen target;

    SimpleAction(FarmScreen target, ProduceInfo item) {
        this.target = target;
        animal = item;
    }

    public final void run() {
        target.showAnimalBuyDialog(animal);
    }
}
