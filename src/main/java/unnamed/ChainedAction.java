/*
 * Callback wrapper that calls blockInput(20) on the settings screen and then runs the wrapped
 * callback.
 */
package unnamed;

final class ChainedAction implements Callback {
   private final Callback next;

   ChainedAction(SettingsScreen owner, Callback next) {
      this.next = next;
   }

   public final void run() {
      SettingsScreen.getInstance().blockInput(20);
      this.next.run();
   }
}
