package unnamed;

final class CommitTask implements Callback {
	private ItemManager owner;

	CommitTask(ItemManager itemManager) {
		owner = itemManager;
	}

	public final void run() {
		owner.showHubMenu();
	}
}
