package unnamed;

import main.GameCanvas;

final class ConnectFriendAction implements Callback {
    private final PlayerCharacter contact;

    ConnectFriendAction(WorldScreen handler, PlayerCharacter p_contact) {
        contact = p_contact;
    }

    @Override
    public final void run() {
        final FriendRecord friend = ParticleManager.getInstance().findFriend(ParticleManager.getInstance().selectedFriend);
        if (FriendListScreen.friendList != null) {
            FriendListScreen.getInstance();
            FriendListScreen.clearFriendList();
        }
        BoardActionSender.getInstance().sendToggle(contact.id, true);
        ParticleManager.getInstance().restoreFriend(friend);
        GameCanvas.showMessage(new StringBuffer("Kết bạn với ").append(contact.name).append(".").toString());
    }
}
