/*
 * Callback for one NPC shop option: shows loading and sends a buy request with the stored owner
 * id, category and option index.
 */
package unnamed;

import main.GameCanvas;

final class ShopOptionAction implements Callback {
    private final int index;
    private final int ownerId;
    private final int category;

    ShopOptionAction(WorldScreen owner, String[] texts, int index, int ownerId, int category) {
        this.index = index;
        this.ownerId = ownerId;
        this.category = category;
    }

    public final void run() {
        GameCanvas.showLoading();
        WorldRequestSender.getInstance().sendNpcBuy(ownerId, category, index);
    }
}
