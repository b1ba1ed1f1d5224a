package unnamed;

// "update the city list": back to the first city of the server group and connect again
final class ReconnectAction implements Callback {

    ReconnectAction(CityListHandler owner) {
    }

    public final void run() {
        LoginScreen screen = LoginScreen.getInstance();
        screen.subIndex = 1;
        screen.dial();
    }
}
