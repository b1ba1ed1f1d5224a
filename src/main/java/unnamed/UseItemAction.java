package unnamed;

import main.GameCanvas;

final class UseItemAction
        implements Callback {

    private final InventoryItem item;

    UseItemAction(UseItemConfirm2 owner, InventoryItem item) {
        this.item = item;
    }

    public final void run() {
        AudioManager.getInstance().sendUseItem(item.id, (byte) 1);
        GameCanvas.showLoading();
    }
}
