package unnamed;

final class ResumeTableAction implements Callback {

    private final FarmScreen owner;

    ResumeTableAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        FarmScreen.showAnimalMenu(owner);
    }
}
