package unnamed;

final class PhomWinAction implements Callback {
	private Board board;

	PhomWinAction(Board board) {
		super();
		this.board = board;
	}

	public final void run() {
		Board.stop(this.board);
	}
}
