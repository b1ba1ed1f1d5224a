package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * Second step of registration. It reads the account-name dialog's text and, if it isn't empty,
 * asks a yes/no question through a menu. The yes item carries the login screen and the typed text,
 * and the no item carries only the screen.
 */
final class ConfirmPhoneAction implements Callback {
   private RegisterAction registerAction;

   ConfirmPhoneAction(RegisterAction registerAction) {
      this.registerAction = registerAction;
   }

   public final void run() {
      String text = GameCanvas.inputDialog.textField.getText();
      // Empty input does nothing, so the dialog's OK has no effect until something is typed.
      if(!text.equals("")) {
         LoginScreen screen = this.registerAction.loginScreen;
         Vector options;
         (options = new Vector()).addElement(new MenuItem("C\u00f3", new ConfirmPhoneYesAction(screen, text)));
         options.addElement(new MenuItem("Kh\u00f4ng", new ConfirmPhoneNoAction(screen)));
         GameCanvas.showMenu("C\u00f3 ph\u1ea3i b\u1ea1n d\u00f9ng s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u0103ng k\u00fd kh\u00f4ng?", options);
      }
   }
}
