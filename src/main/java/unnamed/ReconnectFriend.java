package unnamed;

final class ReconnectFriend implements Callback {
    private final PlayerCharacter contact;

    ReconnectFriend(WorldScreen handler, PlayerCharacter contact) {
        this.contact = contact;
    }

    public final void run() {
        final FriendRecord friend = MessagesScreen.getInstance().recordAt(MessagesScreen.getInstance().selectedRow);
        BoardActionSender.getInstance().sendToggle(contact.id, false);
        MessagesScreen.getInstance().dismissRecord(friend);
    }
}
