package unnamed;

final class SetTableAction implements Callback {

    private final FarmScreen owner;
    private final int seedIndex;

    SetTableAction(FarmScreen owner, int seedIndex) {
        this.owner = owner;
        this.seedIndex = seedIndex;
    }

    public final void run() {
        FarmScreen.plantSeedOn(owner, seedIndex);
    }
}
