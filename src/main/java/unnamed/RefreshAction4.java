package unnamed;

final class RefreshAction4 implements Callback {

	private SceneManager owner;

	RefreshAction4(SceneManager sceneManager) {
		owner = sceneManager;
	}

	public final void run() {
		owner.onSelectTable();
	}
}
