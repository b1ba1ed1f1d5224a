/*
 * Reads the table number typed into the shared input dialog and enters that table; text that does
 * not parse leaves everything unchanged.
 */
package unnamed;

import main.GameCanvas;

final class ApplyNumberAction implements Callback {

	private TableGridScreen owner;

	ApplyNumberAction(TableGridScreen sceneManager) {
		owner = sceneManager;
	}

	public final void run() {
		try {
			owner.tableNumber = Integer.parseInt(GameCanvas.inputDialog.textField.getText());
		} catch (Exception ex) {
			return;
		}
		owner.enterTable();
	}
}
