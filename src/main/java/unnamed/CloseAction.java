package unnamed;

final class CloseAction implements Callback {

	CloseAction(WorldScreen menu) {
	}

	public final void run() {
		FriendListScreen.getInstance().showAddMenu((Callback)null);
	}
}
