/*
 * Sends the shop menu's highlighted gift to WorldScreen.selectedPlayer with payment kind 1, where
 * the Luong actions pass 2.
 */
package unnamed;

final class GiftBuyXuAction implements Callback {
    GiftBuyXuAction(WorldScreen owner) {
    }

    public final void run() {
        RenderableItem gift = (RenderableItem) ShopScreen2.getInstance().items.elementAt(Menu.selectedIndex);
        WorldRequestSender.getInstance().sendGift(WorldScreen.selectedPlayer.id, gift.id, 1);
    }
}
