/*
 * Buys the clothing item at its second price. Only when GameCanvas.hasEnoughMoney(2, prices[1])
 * passes does it send a spend request for the item's id with code 2.
 */
package unnamed;

import main.GameCanvas;

final class ClothesBuyLuongAction
implements Callback {
    private final RenderableItem owner;

    @Override
    public final void run() {
        if (!GameCanvas.hasEnoughMoney(2, this.owner.prices[1])) {
            return;
        }
        PlayerPacketSender.getInstance().spend(this.owner.id, 2);
    }

    ClothesBuyLuongAction(RenderableItem renderableItem) {
        this.owner = renderableItem;
    }
}
