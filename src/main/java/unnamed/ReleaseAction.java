package unnamed;

final class ReleaseAction implements Callback {
	private GameTable owner;

	ReleaseAction(GameTable panel) {
		owner = panel;
	}

	public final void run() {
		owner.board.view.flush();
		owner.board.view = null;
	}
}
