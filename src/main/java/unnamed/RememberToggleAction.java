/*
 * Callback holding a LoginScreen; each run calls its toggleRemember, so repeated runs keep
 * flipping it.
 */
package unnamed;

final class RememberToggleAction
implements Callback {
    private LoginScreen owner;

    RememberToggleAction(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void run() {
        this.owner.toggleRemember();
    }
}
