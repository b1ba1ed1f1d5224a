package unnamed;

import main.GameCanvas;

// sets the password of the player's house
final class PasswordInputHandler implements Callback {

    PasswordInputHandler(PasswordAction owner) {
    }

    public final void run() {
        // Reads the text field before the dialog is closed.
        RequestSender.getInstance().setHousePassword(GameCanvas.inputDialog.textField.getText());
        GameCanvas.closeDialog();
    }
}
