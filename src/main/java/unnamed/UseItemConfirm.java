/*
 * Shows a confirmation prompt whose accept action uses the stored item through UseItemAction.
 */
package unnamed;

import main.GameCanvas;

final class UseItemConfirm
        implements Callback {

    private final OwnedItem item;

    UseItemConfirm(WorldScreen owner, OwnedItem item) {
        this.item = item;
    }

    public final void run() {
        GameCanvas.showConfirm("Bạn có muốn sử dụng vật phẩm này không ?", new UseItemAction(this, this.item));
    }
}
