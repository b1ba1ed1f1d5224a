/*
 * The first step of dropping an item: run only opens a confirmation dialog. The dialog carries a
 * DropChestItemAction built from the same target and item, and that action reaches owner through
 * this object to refresh the player view.
 */
package unnamed;

import main.GameCanvas;

final class DropChestItemConfirm
        implements Callback {

    final WorldScreen owner;
    private final RenderableItem target;
    private final OwnedItem item;

    DropChestItemConfirm(WorldScreen owner, RenderableItem target, OwnedItem item) {
        this.owner = owner;
        this.target = target;
        this.item = item;
    }

    public final void run() {
        GameCanvas.showConfirm("Bạn có muốn bỏ món đồn này không ?", new DropChestItemAction(this, this.target, this.item));
    }
}
