/*
 * Callback that starts registration on the login screen passed to its constructor.
 */
package unnamed;

final class RegisterFormAction
implements Callback {
    private LoginScreen owner;

    @Override
    public final void run() {
        this.owner.register();
    }

    RegisterFormAction(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }
}
