/*
 * Shows one gift as a cell of a menu grid. paint draws the gift's sprite centred in the cell.
 * While the info panel is visible and this entry is the selected index, updateInfo refills the
 * panel with the gift's name, its two prices and the player's money.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class GiftEntry extends MenuItem {
    private final RenderableItem gift;
    private final int index;

    GiftEntry(WorldScreen owner, String label, Callback action, RenderableItem gift, int index) {
        super(label, action);
        this.gift = gift;
        this.index = index;
    }

    public final void updateInfo() {
        if (Menu.infoVisible && index == Menu.selectedIndex) {
            Menu.clearInfo();
            Menu.addLine(gift.label);
            Menu.addLine(GameCanvas.formatPrice(gift.prices[0], gift.prices[1], false));
            Menu.addLine((new StringBuffer("Tiền: ")).append(GameMidlet.player.moneyText).toString());
        }
    }

    public final void paint(Graphics g, int x, int y) {
        gift.drawSprite(g, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 3);
    }
}
