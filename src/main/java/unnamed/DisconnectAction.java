/*
 * Callback that marks the shared login screen as logged out, then shows it full screen.
 */
package unnamed;

final class DisconnectAction implements Callback {

    public final void run() {
        LoginScreen screen = LoginScreen.getInstance();
        LoginScreen.setLoggedOut(screen, true);
        screen.enterFullScreen();
    }
}
