/*
 * Returns the login screen to the account form. It calls setLoggedOut with false, restores the
 * menu item and puts focus on the username field, unfocusing password so that input goes only to
 * the username.
 */
package unnamed;

final class ChangeAccountAction
implements Callback {
    private LoginScreen owner;

    @Override
    public final void run() {
        LoginScreen.setLoggedOut(this.owner, false);
        this.owner.returnItem = this.owner.menuItem;
        this.owner.focusIndex = 0;
        this.owner.username.setFocused(true);
        this.owner.password.setFocused(false);
    }

    ChangeAccountAction(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }
}
