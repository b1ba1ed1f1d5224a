/*
 * Callback that makes its table grid screen refresh the room list when run.
 */
package unnamed;

final class BackToRoomListAction implements Callback {

	private TableGridScreen owner;

	BackToRoomListAction(TableGridScreen sceneManager) {
		owner = sceneManager;
	}

	public final void run() {
		TableGridScreen.refreshRoomList(owner);
	}
}
