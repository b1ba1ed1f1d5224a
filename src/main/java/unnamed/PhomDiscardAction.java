package unnamed;

final class PhomDiscardAction implements Callback {
	private GameTable owner;

	PhomDiscardAction(GameTable panel) {
		owner = panel;
	}

	public final void run() {
		owner.board.view.flush();
		owner.board.view = null;
	}
}
