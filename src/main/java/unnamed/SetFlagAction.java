package unnamed;

final class SetFlagAction
implements Callback {
    private LoginScreen owner;

    @Override
    public final void run() {
        LoginScreen.clearRegistering(this.owner, false);
    }

    SetFlagAction(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }
}
