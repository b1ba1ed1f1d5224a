/*
 * Menu callback that opens the owner screen's gift shop.
 */
package unnamed;

final class GiftShopAction implements Callback {
    private final WorldScreen owner;

    GiftShopAction(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.openGiftShop();
    }
}
