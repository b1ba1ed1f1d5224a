package unnamed;

final class ShowTableAction implements Callback {

	private SceneManager owner;

	ShowTableAction(SceneManager sceneManager) {
		owner = sceneManager;
	}

	public final void run() {
		SceneManager.refreshRoomList(owner);
	}
}
