/*
 * Buys the clothing item at its first price. After hasEnoughMoney(0, prices[0]) passes, it sends a
 * spend request for the item's id with code 1.
 */
package unnamed;

import main.GameCanvas;

final class ClothesBuyXuAction
implements Callback {
    private final RenderableItem owner;

    @Override
    public final void run() {
        if (!GameCanvas.hasEnoughMoney(0, this.owner.prices[0])) {
            return;
        }
        PlayerPacketSender.getInstance().spend(this.owner.id, 1);
    }

    ClothesBuyXuAction(RenderableItem renderableItem) {
        this.owner = renderableItem;
    }
}
