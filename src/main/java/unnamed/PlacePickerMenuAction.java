/*
 * Callback that shows the PlacePicker's hub menu when run.
 */
package unnamed;

final class PlacePickerMenuAction implements Callback {
	private PlacePicker owner;

	PlacePickerMenuAction(PlacePicker itemManager) {
		owner = itemManager;
	}

	public final void run() {
		owner.showHubMenu();
	}
}
