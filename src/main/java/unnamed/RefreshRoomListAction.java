package unnamed;

import main.GameCanvas;

final class RefreshRoomListAction implements Callback {

	private RoomMenuBuilder owner;

	RefreshRoomListAction(RoomMenuBuilder builder) {
		owner = builder;
	}

	public final void run() {
		GameCanvas.showWaiting("Lấy danh sách phòng..");
		RequestSender.getInstance().requestTables(
				owner.parent.betMode);
	}
}
