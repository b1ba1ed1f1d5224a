package unnamed;

final class TradeMenuAction implements Callback {
    private final FriendMenu owner;

    TradeMenuAction(FriendMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.setPendingAction((byte) 0);
    }
}
