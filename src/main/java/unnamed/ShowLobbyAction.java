package unnamed;

/** Sends a friend request to a player at the table. */
final class ShowLobbyAction implements Callback {

    private PlayerCharacter player;

    ShowLobbyAction(PlayerCharacter p) {
        player = p;
    }

    public final void run() {
        WorldScreen.sendFriendRequest(player);
    }
}
