package unnamed;

final class ConnectCallback implements Callback {

    ConnectCallback(CityListHandler owner) {
    }

    public final void run() {
        ServerConnection.getInstance().close();
        LoginScreen screen = LoginScreen.getInstance();
        LoginScreen.setLoggedOut(screen, true);
        screen.enterFullScreen();
    }
}
