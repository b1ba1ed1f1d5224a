package unnamed;

import main.GameCanvas;

/** Leaves the table and goes back to the table grid of the room. */
final class LeaveTableAction implements Callback {

	private Room owner;

	LeaveTableAction(Room r) {
		owner = r;
	}

	@Override
	public void run() {
		// Local state is reset first; then the leave goes out and the table list for the grid's
		// room is requested.
		owner.resetState();
		GameCanvas.showLoading();
		RequestSender.getInstance().sendLeave(Room.roomId, Room.tableNo);
		RequestSender.getInstance().requestTables(TableGridScreen.getInstance().roomId);
	}

}
