package unnamed;

import main.GameCanvas;

final class JoinLockedTableAction implements Callback {

	private SceneManager owner;

	JoinLockedTableAction(SceneManager sceneManager) {
		owner = sceneManager;
	}

	public final void run() {
		RequestSender.getInstance().joinTable(owner.betMode,
				(byte) owner.tableNumber, GameCanvas.inputDialog.textField.getText());
		GameCanvas.closeDialog();
	}
}
