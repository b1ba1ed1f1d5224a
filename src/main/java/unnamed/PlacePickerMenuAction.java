package unnamed;

final class PlacePickerMenuAction implements Callback {
	private ItemManager owner;

	PlacePickerMenuAction(ItemManager itemManager) {
		owner = itemManager;
	}

	public final void run() {
		owner.showHubMenu();
	}
}
