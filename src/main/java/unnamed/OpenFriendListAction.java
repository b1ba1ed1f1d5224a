/*
 * Callback that opens the friend list with no callback; the world screen argument is not kept.
 */
package unnamed;

final class OpenFriendListAction implements Callback {

	OpenFriendListAction(WorldScreen menu) {
	}

	public final void run() {
		FriendListScreen.getInstance().showFriends((Callback)null);
	}
}
