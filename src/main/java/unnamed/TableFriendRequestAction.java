package unnamed;

/** Sends a friend request to a player at the table. */
final class TableFriendRequestAction implements Callback {

    private PlayerCharacter player;

    TableFriendRequestAction(PlayerCharacter p) {
        player = p;
    }

    public final void run() {
        // The world screen builds and sends the request.
        WorldScreen.sendFriendRequest(player);
    }
}
