package unnamed;

final class StartTableAction implements Callback {

    private final FarmScreen owner;

    StartTableAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.leaveFarm();
    }
}
