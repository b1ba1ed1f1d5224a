package unnamed;

final class SimpleAction
        implements Callback {

    private final ProduceInfo data;
    private FarmScreen target;

    SimpleAction(FarmScreen target, ProduceInfo item) {
        this.target = target;
        data = item;
    }

    public final void run() {
        target.showAnimalBuyDialog(data);
    }
}
