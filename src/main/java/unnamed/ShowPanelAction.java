package unnamed;

import main.GameCanvas;

final class ShowPanelAction implements Callback {
	ShowPanelAction(PasswordAction owner) {
		super();
	}

	public final void run() {
		Player.getInstance().warpTo(Integer.parseInt(GameCanvas.cache.panel.getText()), 0, 0);
		GameCanvas.closeDialog();
	}
}
