/*
 * Leaves the registration form by calling LoginScreen.clearRegistering with false.
 */
package unnamed;

final class LeaveRegistrationAction
implements Callback {
    private LoginScreen owner;

    @Override
    public final void run() {
        LoginScreen.clearRegistering(this.owner, false);
    }

    LeaveRegistrationAction(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }
}
