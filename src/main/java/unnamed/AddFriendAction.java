/*
 * Callback that opens Room's friend-request menu; the room argument is not kept.
 */
package unnamed;

final class AddFriendAction implements Callback {

    AddFriendAction(Room r) {
    }

    public final void run() {
        Room.showFriendRequestMenu();
    }
}
