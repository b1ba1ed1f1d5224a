package unnamed;

final class CloseFriendsAction implements Callback {
    CloseFriendsAction(ItemManager owner) {
    }

    public final void run() {
        SettingsScreen.getInstance().close();
    }
}
