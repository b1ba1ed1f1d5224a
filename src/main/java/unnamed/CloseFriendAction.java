package unnamed;

final class CloseFriendAction implements Callback {

	private Room owner;

	CloseFriendAction(Room r) {
		owner = r;
	}

	@Override
	public void run() {
		owner.showSettingsMenu();
	}

}
