package unnamed;

final class ItemAction implements Callback {
    private FriendMenu screen;
    private final Item item;

    ItemAction(final FriendMenu m, final Item item) {
        this.screen = m;
        this.item = item;
    }
    public final void run() {
        this.screen.confirmBuy(this.item);
    }
}
