package unnamed;

final class SelectTableAction implements Callback {

	private SceneManager owner;

	SelectTableAction(SceneManager sceneManager) {
		owner = sceneManager;
	}

	public final void run() {
		owner.onSelectTable();
	}
}
