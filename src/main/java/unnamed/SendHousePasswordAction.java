/*
 * Sends the text typed into the shared input dialog as the password for the stored house id, then
 * closes the dialog and shows loading.
 */
package unnamed;

import main.GameCanvas;

// answer to the house's -75 password prompt
final class SendHousePasswordAction implements Callback {
	private final int houseId;

	SendHousePasswordAction(HousePacketHandler owner, int houseId) {
		this.houseId = houseId;
	}

	public final void run() {
		RequestSender.getInstance().sendHousePassword(this.houseId, GameCanvas.inputDialog.textField.getText());
		GameCanvas.closeDialog();
		GameCanvas.showLoading();
	}
}
