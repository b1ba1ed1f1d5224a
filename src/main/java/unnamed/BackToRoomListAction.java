package unnamed;

final class BackToRoomListAction implements Callback {

	private SceneManager owner;

	BackToRoomListAction(SceneManager sceneManager) {
		owner = sceneManager;
	}

	public final void run() {
		SceneManager.refreshRoomList(owner);
	}
}
