/*
 * Passes the registration form's confirmation to the login screen's onRegisterAccepted.
 */
package unnamed;

final class SubmitRegistrationAction
implements Callback {
    private LoginScreen owner;

    @Override
    public final void run() {
        this.owner.onRegisterAccepted();
    }

    SubmitRegistrationAction(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }
}
