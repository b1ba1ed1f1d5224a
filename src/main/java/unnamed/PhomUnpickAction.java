package unnamed;

final class PhomUnpickAction implements Callback {
	private Board board;

	PhomUnpickAction(Board board) {
		super();
		this.board = board;
	}

	public final void run() {
		this.board.refresh();
	}
}
