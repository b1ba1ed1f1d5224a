/*
 * Declines a friend request. It reads the record at the messages screen's selected row, sends a
 * negative answer for the contact's id and dismisses that record.
 */
package unnamed;

final class RejectFriendAction implements Callback {
    private final PlayerCharacter contact;

    RejectFriendAction(WorldScreen handler, PlayerCharacter contact) {
        this.contact = contact;
    }

    public final void run() {
        final FriendRecord friend = MessagesScreen.getInstance().recordAt(MessagesScreen.getInstance().selectedRow);
        WorldRequestSender.getInstance().sendFriendAnswer(contact.id, false);
        MessagesScreen.getInstance().dismissRecord(friend);
    }
}
