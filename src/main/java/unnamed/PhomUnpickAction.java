/*
 * Callback whose run calls unpick on the stored PhomGame.
 */
package unnamed;

final class PhomUnpickAction implements Callback {
	private PhomGame game;

	PhomUnpickAction(PhomGame game) {
		super();
		this.game = game;
	}

	public final void run() {
		this.game.unpick();
	}
}
