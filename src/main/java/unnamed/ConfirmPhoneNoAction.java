/*
 * Callback that starts registration on the login screen it was created for.
 */
package unnamed;

final class ConfirmPhoneNoAction implements Callback {
   private final LoginScreen screen;

   ConfirmPhoneNoAction(LoginScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      this.screen.register();
   }
}
