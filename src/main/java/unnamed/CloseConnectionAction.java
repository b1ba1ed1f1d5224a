/*
 * Closes the server connection, marks the login screen as logged out and shows it full screen.
 */
package unnamed;

final class CloseConnectionAction implements Callback {

    CloseConnectionAction(CityListHandler owner) {
    }

    public final void run() {
        ServerConnection.getInstance().close();
        LoginScreen screen = LoginScreen.getInstance();
        LoginScreen.setLoggedOut(screen, true);
        screen.enterFullScreen();
    }
}
