package unnamed;

import main.GameCanvas;

final class ShowPanelAction implements Callback {
	ShowPanelAction(PasswordAction owner) {
		super();
	}

	public final void run() {
		Player.getInstance().warpTo(GameCanvas.cache.source.getArea(), 0, 0);
		GameCanvas.closeDialog();
	}
}
