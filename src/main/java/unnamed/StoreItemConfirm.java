/*
 * Asks for confirmation before moving an item into the chest. The prompt appears only when the
 * stored id equals the local player's id and ImageCache.isFixed reports the icon's slot as not
 * fixed; otherwise it does nothing.
 */
package unnamed;

import main.GameMidlet;
import main.GameCanvas;

final class StoreItemConfirm implements Callback {
    private final int itemId;

    private final RenderableItem icon;
    private final OwnedItem item;

    StoreItemConfirm(WorldScreen handler, int itemId, RenderableItem icon, OwnedItem item) {
        this.itemId = itemId;
        this.icon = icon;
        this.item = item;
    }

    public final void run() {
        if (itemId == GameMidlet.player.id && !ImageCache.isFixed(icon.slot)) {
            GameCanvas.showConfirm("Bạn có muốn bỏ món đồ này vào rương không ?", new StoreItemAction(this, item));
        }
    }
}
