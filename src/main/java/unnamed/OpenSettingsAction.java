package unnamed;

final class OpenSettingsAction implements Callback {
    OpenSettingsAction(ItemManager owner) {
    }

    public final void run() {
        SettingsScreen.getInstance().close();
    }
}
