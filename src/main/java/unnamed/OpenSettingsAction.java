/*
 * Callback that calls close on the settings screen singleton; the owner argument is not kept.
 */
package unnamed;

final class OpenSettingsAction implements Callback {
    OpenSettingsAction(PlacePicker owner) {
    }

    public final void run() {
        SettingsScreen.getInstance().close();
    }
}
