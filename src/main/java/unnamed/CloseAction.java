package unnamed;

final class CloseAction implements Callback {

	CloseAction(FriendMenu menu) {
	}

	public final void run() {
		FriendListScreen.getInstance().showAddMenu((Callback)null);
	}
}
