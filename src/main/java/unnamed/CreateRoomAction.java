package unnamed;

import main.GameCanvas;

final class CreateRoomAction implements Callback {

	private SceneManager owner;

	CreateRoomAction(SceneManager sceneManager) {
		owner = sceneManager;
	}

	public final void run() {
		RequestSender.getInstance().joinTable(owner.betMode,
				(byte) owner.tableNumber, GameCanvas.inputDialog.textField.getText());
		GameCanvas.closeDialog();
	}
}
