package unnamed;

final class OpenBoardAction implements Callback {
    private final FriendMenu owner;

    OpenBoardAction(FriendMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.openGiftShop();
    }
}
