package unnamed;

/**
 * Wraps another callback so it runs right after calling delay(100) on the settings screen
 * singleton.
 */
final class DelayedAction implements Callback {
   private final Callback action;

   DelayedAction(SettingsScreen scheduler, Callback action) {
      this.action = action;
   }

   public final void run() {
      SettingsScreen.getInstance().delay(100);
      this.action.run();
   }
}
