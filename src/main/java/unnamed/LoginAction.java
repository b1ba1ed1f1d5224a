/*
 * Callback holding a LoginScreen; each run forwards to that screen's login method.
 */
package unnamed;

final class LoginAction
implements Callback {
    private LoginScreen owner;

    LoginAction(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void run() {
        this.owner.login();
    }
}
