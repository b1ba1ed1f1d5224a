package unnamed;

final class HandleAction
implements Callback {
    private LoginScreen owner;

    @Override
    public final void run() {
        this.owner.onRegisterAccepted();
    }

    HandleAction(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }
}
