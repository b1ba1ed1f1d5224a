package unnamed;

final class RefreshAction5 implements Callback {
	private Board board;

	RefreshAction5(Board board) {
		super();
		this.board = board;
	}

	public final void run() {
		this.board.refresh();
	}
}
