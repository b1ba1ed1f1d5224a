package unnamed;

final class RefreshAction4 implements Action {

	private SceneManager owner;

	RefreshAction4(SceneManager sceneManager) {
		owner = sceneManager;
	}

	public final void run() {
		owner.refresh();
	}
}
