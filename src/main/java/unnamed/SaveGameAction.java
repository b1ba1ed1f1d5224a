package unnamed;

final class SaveGameAction implements Callback {

    private final FarmScreen owner;

    SaveGameAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.onPlotTapped();
    }
}
