package unnamed;

final class ResetAndCloseAction
implements Callback {
    private Hud owner;

    @Override
    public final void run() {
        this.owner.onHide();
        BoardActionSender.getInstance().sendReady();
    }

    ResetAndCloseAction(Hud hud) {
        this.owner = hud;
    }
}
