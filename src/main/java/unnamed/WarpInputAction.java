/*
 * Parses the input dialog text as an integer and warps there; non-numeric text returns early,
 * leaving the dialog open.
 */
package unnamed;

import main.GameCanvas;

final class WarpInputAction implements Callback {
	WarpInputAction(PasswordAction owner) {
		super();
	}

	public final void run() {
		try {
			PlayerPacketSender.getInstance().warpTo(Integer.parseInt(GameCanvas.inputDialog.textField.getText()), 0, 0);
		} catch (NumberFormatException ex) {
			return;
		}
		GameCanvas.closeDialog();
	}
}
