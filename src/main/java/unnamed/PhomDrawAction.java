package unnamed;

final class PhomDrawAction implements Callback {
	private Board board;

	PhomDrawAction(Board board) {
		super();
		this.board = board;
	}

	public final void run() {
		Board.resume(this.board);
	}
}
