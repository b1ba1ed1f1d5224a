package unnamed;

final class CloseTableAction implements Callback {

    private final FarmScreen owner;

    CloseTableAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.showFarmMenu();
    }
}
