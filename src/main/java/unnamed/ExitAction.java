package unnamed;

final class ExitAction implements Callback {

	ExitAction(Room r) {
	}

	@Override
	public void call() {
		Room.showInviteMenu();
	}

}
