/*
 * Sends a friend request to WorldScreen.selectedPlayer, read when the callback runs rather than
 * when it was built.
 */
package unnamed;

final class FriendRequestAction implements Callback {
    FriendRequestAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.sendFriendRequest(WorldScreen.selectedPlayer);
    }
}
