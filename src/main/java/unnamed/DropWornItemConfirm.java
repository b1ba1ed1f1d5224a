/*
 * Asks the player to confirm dropping a worn item, passing a DropWornItemAction built from this
 * object, the icon and the item as the confirm dialog's action.
 */
package unnamed;

import main.GameCanvas;

final class DropWornItemConfirm implements Callback {
    private final RenderableItem icon;
    final WorldScreen outer;
    private final OwnedItem item;

    DropWornItemConfirm(WorldScreen handler, RenderableItem p_icon, OwnedItem p_item) {
        outer = handler;
        icon = p_icon;
        item = p_item;
    }

    public final void run() {
        GameCanvas.showConfirm("Bạn có muốn bỏ món đồn này không ?", new DropWornItemAction(this, icon, item));
    }
}
