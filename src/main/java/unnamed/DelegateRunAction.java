package unnamed;

final class DelegateRunAction implements Callback {
    private InputField target;

    DelegateRunAction(InputField target) {
        this.target = target;
    }

    public final void run() {
        this.target.deleteChar();
    }
}
