package unnamed;

import main.GameCanvas;

final class SellItemConfirm implements Callback {
    private final OwnedItem item;

    SellItemConfirm(UseItemConfirm parent, OwnedItem p_item) {
        item = p_item;
    }

    @Override
    public final void run() {
        RequestSender.getInstance().sendItemAction(item.itemId, (byte) 0);
        GameCanvas.showLoading();
    }
}
