package unnamed;

final class SwapAction implements Callback {
	private GameTable owner;

	SwapAction(GameTable panel) {
		owner = panel;
	}

	public final void run() {
		owner.board.select(owner.board.find(owner.board.cursor));
	}
}
