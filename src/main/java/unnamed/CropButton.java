/*
 * Menu cell for one registry crop. It paints frame 7 of the crop's sprite centred in the cell and,
 * when selected with info visible, lists name, grow hours, price, expected income and farm
 * balance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class CropButton extends MenuItem {

    private final int cropIndex;

    CropButton(FarmScreen farmScreen, String label, Callback callback, int index) {
        super(label, callback);
        cropIndex = index;
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        ItemRegistry.items[cropIndex].drawFrame(g, 7, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 3);
    }

    @Override
    public final void updateInfo() {
        if (Menu.infoVisible && cropIndex == Menu.selectedIndex) {
            Menu.clearInfo();
            Menu.addLine(ItemRegistry.items[cropIndex].name + "(" + ItemRegistry.items[cropIndex].growHours + " Giờ" + ")");
            Menu.addLine("Giá: " + GameCanvas.formatPrice(ItemRegistry.items[cropIndex].prices[0], ItemRegistry.items[cropIndex].prices[1], false));
            // Income is yield times unit sell price; e.g. a yield of 20 at 5 each shows 100$.
            Menu.addLine("Thu nhập: " + GameCanvas.formatNumber(ItemRegistry.items[cropIndex].cropYield * ItemRegistry.items[cropIndex].sellPrice) + "$");
            Menu.addLine("TK Nông trại: " + GameCanvas.formatNumber(GameMidlet.player.balances[1]) + "$");
        }
    }
}
