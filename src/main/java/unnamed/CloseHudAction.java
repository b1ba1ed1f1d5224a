package unnamed;

final class CloseHudAction
implements Callback {
    private Hud owner;

    @Override
    public final void run() {
        this.owner.onHide();
    }

    CloseHudAction(Hud hud) {
        this.owner = hud;
    }
}
