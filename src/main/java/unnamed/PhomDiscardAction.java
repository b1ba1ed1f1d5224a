/*
 * Callback that flushes the table game's pending discard and then clears it to null.
 */
package unnamed;

final class PhomDiscardAction implements Callback {
	private PhomTable owner;

	PhomDiscardAction(PhomTable panel) {
		owner = panel;
	}

	public final void run() {
		owner.game.pendingDiscard.flush();
		owner.game.pendingDiscard = null;
	}
}
