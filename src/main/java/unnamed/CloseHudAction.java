package unnamed;

final class CloseHudAction
implements Callback {
    private FishingScreen owner;

    @Override
    public final void run() {
        this.owner.onHide();
    }

    CloseHudAction(FishingScreen screen) {
        this.owner = screen;
    }
}
