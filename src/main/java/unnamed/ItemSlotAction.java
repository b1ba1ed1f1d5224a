package unnamed;

final class ItemSlotAction implements Callback {
    private final int index;

    ItemSlotAction(FriendMenu owner, int index) {
        this.index = index;
    }

    public final void run() {
        FriendMenu.enterPlayer(index);
    }
}
