package unnamed;

final class GiftSendAction implements Callback {
    private final FriendMenu owner;
    private final RenderableItem gift;

    GiftSendAction(FriendMenu owner, RenderableItem gift) {
        this.owner = owner;
        this.gift = gift;
    }

    public final void run() {
        owner.openPlayerDialog(gift.id);
    }
}
