package unnamed;

import main.GameCanvas;

final class DropItemConfirm
        implements Callback {

    final WorldScreen owner;
    private final RenderableItem target;
    private final OwnedItem item;

    DropItemConfirm(WorldScreen owner, RenderableItem target, OwnedItem item) {
        this.owner = owner;
        this.target = target;
        this.item = item;
    }

    public final void run() {
        GameCanvas.showConfirm("Bạn có muốn bỏ món đồn này không ?", new DropItemAction(this, this.target, this.item));
    }
}
