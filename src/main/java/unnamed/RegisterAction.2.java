package unnamed;

final class RegisterAction
implements Callback {
    private LoginScreen owner;

    @Override
    public final void run() {
        this.owner.register();
    }

    RegisterAction(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }
}
