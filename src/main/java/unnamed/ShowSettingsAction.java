package unnamed;

/**
 * Callback that opens the settings screen singleton.
 */
final class ShowSettingsAction implements Callback {
   ShowSettingsAction(LoginScreen screen) {
   }

   public final void run() {
      SettingsScreen.getInstance().open();
   }
}
