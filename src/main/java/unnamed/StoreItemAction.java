/*
 * Asks the server to run item action 0 on the item's id and shows the loading indicator while it
 * waits.
 */
package unnamed;

import main.GameCanvas;

final class StoreItemAction implements Callback {
    private final OwnedItem item;

    StoreItemAction(StoreItemConfirm parent, OwnedItem p_item) {
        item = p_item;
    }

    @Override
    public final void run() {
        RequestSender.getInstance().sendItemAction(item.itemId, (byte) 0);
        GameCanvas.showLoading();
    }
}
