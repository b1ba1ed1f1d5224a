package unnamed;

final class ItemAction implements Callback {
    private WorldScreen screen;
    private final Item item;

    ItemAction(final WorldScreen m, final Item item) {
        this.screen = m;
        this.item = item;
    }
    public final void run() {
        this.screen.confirmBuy(this.item);
    }
}
