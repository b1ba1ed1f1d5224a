package unnamed;

import main.GameCanvas;

final class UseItemAction
        implements Callback {

    private final OwnedItem item;

    /**
     * The owner is not kept, only the item.
     */
    UseItemAction(UseItemConfirm owner, OwnedItem item) {
        this.item = item;
    }

    public final void run() {
        // Action code 1 is sent with the item's id, and loading stays up until the reply arrives.
        RequestSender.getInstance().sendItemAction(item.itemId, (byte) 1);
        GameCanvas.showLoading();
    }
}
