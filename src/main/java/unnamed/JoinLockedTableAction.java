/*
 * Sends a join request for the owner's room and table number with the password typed in the shared
 * dialog, then closes it.
 */
package unnamed;

import main.GameCanvas;

final class JoinLockedTableAction implements Callback {

	private TableGridScreen owner;

	JoinLockedTableAction(TableGridScreen sceneManager) {
		owner = sceneManager;
	}

	public final void run() {
		// The table number is cast to byte, so values above 127 wrap.
		RequestSender.getInstance().joinTable(owner.roomId,
				(byte) owner.tableNumber, GameCanvas.inputDialog.textField.getText());
		GameCanvas.closeDialog();
	}
}
