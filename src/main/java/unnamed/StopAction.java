package unnamed;

final class StopAction implements Callback {
	private Board board;

	StopAction(Board board) {
		super();
		this.board = board;
	}

	public final void run() {
		Board.stop(this.board);
	}
}
