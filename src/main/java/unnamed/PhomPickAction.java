/*
 * Callback that picks on the table game at its cursor, first passed through clampIndex.
 */
package unnamed;

final class PhomPickAction implements Callback {
	private PhomTable owner;

	PhomPickAction(PhomTable panel) {
		owner = panel;
	}

	public final void run() {
		owner.game.pick(owner.game.clampIndex(owner.game.cursor));
	}
}
