/*
 * Callback holding a LoginScreen; each run forwards to that screen's connect method.
 */
package unnamed;

final class ConnectAction
implements Callback {
    private LoginScreen owner;

    ConnectAction(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void run() {
        this.owner.connect();
    }
}
