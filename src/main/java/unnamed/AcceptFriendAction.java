/*
 * Accepts a friend request. It reads the record at the messages screen's selected row, drops any
 * cached friend list so the new friend shows up, sends a positive answer for the contact's id,
 * dismisses the record and shows a notice.
 */
package unnamed;

import main.GameCanvas;

final class AcceptFriendAction implements Callback {
    private final PlayerCharacter contact;

    AcceptFriendAction(WorldScreen handler, PlayerCharacter p_contact) {
        contact = p_contact;
    }

    @Override
    public final void run() {
        final FriendRecord friend = MessagesScreen.getInstance().recordAt(MessagesScreen.getInstance().selectedRow);
        // Clearing here leaves friendList null, so the next showFriends call asks the server for a
        // fresh list.
        if (FriendListScreen.friendList != null) {
            FriendListScreen.getInstance();
            FriendListScreen.clearFriendList();
        }
        WorldRequestSender.getInstance().sendFriendAnswer(contact.id, true);
        MessagesScreen.getInstance().dismissRecord(friend);
        GameCanvas.showMessage(new StringBuffer("Kết bạn với ").append(contact.name).append(".").toString());
    }
}
