package unnamed;

final class ExitAction implements Callback {

	ExitAction(Room r) {
	}

	@Override
	public void run() {
		Room.showInviteMenu();
	}

}
