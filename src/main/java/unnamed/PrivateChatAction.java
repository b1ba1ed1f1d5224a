package unnamed;

final class PrivateChatAction implements Callback {
    private final FriendMenu owner;

    PrivateChatAction(FriendMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.openChat();
    }
}
