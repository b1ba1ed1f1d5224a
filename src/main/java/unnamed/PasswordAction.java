/*
 * Opens the shared input dialog titled "Password:" with PasswordInputHandler receiving the text,
 * then makes that dialog the active popup.
 */
package unnamed;

import main.GameCanvas;

final class PasswordAction
implements Callback {
    @Override
    public final void run() {
        GameCanvas.inputDialog.show("M\u1eadt kh\u1ea9u:", new PasswordInputHandler(this), 2);
        GameCanvas.popup = GameCanvas.inputDialog;
    }

    PasswordAction(HouseEditor houseEditor) {
    }
}
