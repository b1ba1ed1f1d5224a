package unnamed;

import main.GameCanvas;

final class RefreshRoomListAction implements Callback {

	private RoomMenuBuilder owner;

	RefreshRoomListAction(RoomMenuBuilder builder) {
		owner = builder;
	}

	public final void run() {
		GameCanvas.showWaiting("Lấy danh sách phòng..");
		AudioManager.getInstance().sendSingleByte(
				owner.parent.betMode);
	}
}
