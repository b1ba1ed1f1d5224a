/*
 * Callback holding a LoginScreen; each run forwards to that screen's showMenu method.
 */
package unnamed;

final class ShowMenuAction
implements Callback {
    private LoginScreen owner;

    ShowMenuAction(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void run() {
        this.owner.showMenu();
    }
}
