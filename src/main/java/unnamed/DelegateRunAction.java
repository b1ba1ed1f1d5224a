package unnamed;

final class DelegateRunAction implements Callback {
    private Device target;

    DelegateRunAction(Device target) {
        this.target = target;
    }

    public final void run() {
        this.target.perform();
    }
}
