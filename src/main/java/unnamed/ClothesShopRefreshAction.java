/*
 * A soft-key callback that asks its owning shop screen to refresh.
 */
package unnamed;

final class ClothesShopRefreshAction
implements Callback {
    private ShopScreen2 owner;

    ClothesShopRefreshAction(ShopScreen2 shopScreen2) {
        this.owner = shopScreen2;
    }

    @Override
    public final void run() {
        this.owner.refresh();
    }
}
