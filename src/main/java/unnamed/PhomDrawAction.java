/*
 * Callback whose run calls PhomGame.drawCard on the stored game.
 */
package unnamed;

final class PhomDrawAction implements Callback {
	private PhomGame game;

	PhomDrawAction(PhomGame game) {
		super();
		this.game = game;
	}

	public final void run() {
		PhomGame.drawCard(this.game);
	}
}
