/*
 * Menu callback that opens its world screen's shop, passing 0.
 */
package unnamed;

final class TradeMenuAction implements Callback {
    private final WorldScreen owner;

    TradeMenuAction(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.openShop((byte) 0);
    }
}
