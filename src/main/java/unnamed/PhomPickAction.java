package unnamed;

final class PhomPickAction implements Callback {
	private GameTable owner;

	PhomPickAction(GameTable panel) {
		owner = panel;
	}

	public final void run() {
		owner.board.select(owner.board.find(owner.board.cursor));
	}
}
