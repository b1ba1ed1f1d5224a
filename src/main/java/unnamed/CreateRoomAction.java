package unnamed;

import main.GameCanvas;

final class CreateRoomAction implements Callback {

	private SceneManager owner;

	CreateRoomAction(SceneManager sceneManager) {
		owner = sceneManager;
	}

	public final void run() {
		RequestSender.getInstance().sendByteAndText(owner.zoneId,
				(byte) owner.tableNumber, GameCanvas.cache.textField.getText());
		GameCanvas.closeDialog();
	}
}
