/*
 * Callback whose run calls PhomGame.claimWin on the stored game.
 */
package unnamed;

final class PhomWinAction implements Callback {
	private PhomGame game;

	PhomWinAction(PhomGame game) {
		super();
		this.game = game;
	}

	public final void run() {
		PhomGame.claimWin(this.game);
	}
}
