/*
 * Sends the shop menu's highlighted gift to WorldScreen.selectedPlayer with payment kind 2, where
 * the Xu actions pass 1.
 */
package unnamed;

final class GiftBuyLuongAction implements Callback {
    GiftBuyLuongAction(WorldScreen owner) {
    }

    public final void run() {
        RenderableItem gift = (RenderableItem) ShopScreen2.getInstance().items.elementAt(Menu.selectedIndex);
        WorldRequestSender.getInstance().sendGift(WorldScreen.selectedPlayer.id, gift.id, 2);
    }
}
