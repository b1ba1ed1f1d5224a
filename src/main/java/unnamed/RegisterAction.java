package unnamed;

import main.GameCanvas;

/**
 * First step of registration: shows the account-name input dialog and makes it the active popup.
 * When it is confirmed, ConfirmPhoneAction runs.
 */
final class RegisterAction implements Callback {
   /**
    * Package-visible so ConfirmPhoneAction can reach the login screen.
    */
   final LoginScreen loginScreen;

   RegisterAction(LoginScreen loginScreen) {
      this.loginScreen = loginScreen;
   }

   public final void run() {
      GameCanvas.inputDialog.show("T\u00ean t\u00e0i kho\u1ea3n", new ConfirmPhoneAction(this), 3);
      GameCanvas.popup = GameCanvas.inputDialog;
   }
}
