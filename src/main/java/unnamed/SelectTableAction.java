/*
 * Callback that hands control to the table grid screen's table selection handler when run.
 */
package unnamed;

final class SelectTableAction implements Callback {

	private TableGridScreen owner;

	SelectTableAction(TableGridScreen sceneManager) {
		owner = sceneManager;
	}

	public final void run() {
		owner.onSelectTable();
	}
}
