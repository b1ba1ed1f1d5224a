/*
 * Shows a waiting message and requests the table list for the room of the builder's table grid
 * screen.
 */
package unnamed;

import main.GameCanvas;

final class RefreshTablesAction implements Callback {

	private RoomMenuBuilder owner;

	RefreshTablesAction(RoomMenuBuilder builder) {
		owner = builder;
	}

	public final void run() {
		GameCanvas.showWaiting("Lấy danh sách phòng..");
		RequestSender.getInstance().requestTables(
				owner.parent.roomId);
	}
}
