package unnamed;

final class ReconnectFriend implements Callback {
    private final PlayerCharacter contact;

    ReconnectFriend(FriendMenu handler, PlayerCharacter contact) {
        this.contact = contact;
    }

    public final void run() {
        final FriendSnapshot friend = ParticleManager.getInstance().findFriend(ParticleManager.getInstance().selectedFriend);
        BoardActionSender.getInstance().sendToggle(contact.state, false);
        ParticleManager.getInstance().restoreFriend(friend);
    }
}
