package unnamed;

final class ResumeAction3 implements Callback {
	private Board board;

	ResumeAction3(Board board) {
		super();
		this.board = board;
	}

	public final void run() {
		Board.resume(this.board);
	}
}
