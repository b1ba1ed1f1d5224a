/*
 * Callback for buying a shop item. An item of category 5 is refused with a message while petItem
 * is -1. Otherwise a buy request is sent with the item id cast to byte, and loading is shown.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class WorldShopBuyAction implements Callback {
    private final Item item;

    WorldShopBuyAction(final WorldScreen friendMenu, final Item item) {
        this.item = item;
    }
    public final void run() {
        if (this.item.category == 5 && GameMidlet.player.petItem == -1) {
            GameCanvas.showMessage("B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt nu\u00f4i.");
            return;
        }
        WorldRequestSender.getInstance().sendShopBuy((byte) this.item.id);
        GameCanvas.showLoading();
    }
}
