/*
 * Opens the owning room's settings menu.
 */
package unnamed;

final class TableSettingsMenuAction implements Callback {

	private Room owner;

	TableSettingsMenuAction(Room r) {
		owner = r;
	}

	@Override
	public void run() {
		owner.showSettingsMenu();
	}

}
