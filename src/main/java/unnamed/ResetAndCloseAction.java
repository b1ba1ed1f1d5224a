package unnamed;

final class ResetAndCloseAction
implements Callback {
    private FishingScreen owner;

    @Override
    public final void run() {
        this.owner.onHide();
        BoardActionSender.getInstance().sendReady();
    }

    ResetAndCloseAction(FishingScreen screen) {
        this.owner = screen;
    }
}
