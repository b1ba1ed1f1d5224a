/*
 * Buys whichever item is selected in the shop screen's item list by passing that item's id to
 * ShopScreen2.tryBuy.
 */
package unnamed;

final class BuyClothesAction
implements Callback {
    private ShopScreen2 owner;

    BuyClothesAction(ShopScreen2 shopScreen2) {
        this.owner = shopScreen2;
    }

    @Override
    public final void run() {
        ShopScreen2.tryBuy(((RenderableItem)this.owner.items.elementAt(ShopScreen2.getSelectedIndex(this.owner))).id);
    }
}
