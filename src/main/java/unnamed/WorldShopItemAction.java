/*
 * Callback that runs the screen's confirmBuy for the item it was built with.
 */
package unnamed;

final class WorldShopItemAction implements Callback {
    private WorldScreen screen;
    private final Item item;

    WorldShopItemAction(final WorldScreen m, final Item item) {
        this.screen = m;
        this.item = item;
    }
    public final void run() {
        this.screen.confirmBuy(this.item);
    }
}
