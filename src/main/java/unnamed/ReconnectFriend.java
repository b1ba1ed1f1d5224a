package unnamed;

final class ReconnectFriend implements Callback {
    private final PlayerCharacter contact;

    ReconnectFriend(WorldScreen handler, PlayerCharacter contact) {
        this.contact = contact;
    }

    public final void run() {
        final FriendRecord friend = ParticleManager.getInstance().findFriend(ParticleManager.getInstance().selectedFriend);
        BoardActionSender.getInstance().sendToggle(contact.id, false);
        ParticleManager.getInstance().restoreFriend(friend);
    }
}
