/*
 * Farm supply button that draws icon frame index at the cell centre. While the menu info panel is
 * open on this cell, it fills the panel with the item's name, its price from the first two values,
 * and the farm balance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class SupplyButton extends MenuItem {

    private final int index;
    private final Item item;

    SupplyButton(FarmScreen owner, String label, Callback action, int index, Item item) {
        super(label, action);
        this.index = index;
        this.item = item;
    }

    public final void paint(Graphics g, int x, int y) {
        FarmScreen.supplyIcons.drawFrame(index, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 0, 3, g);
    }

    public final void updateInfo() {
        // Only the selected cell writes the info, so the other buttons leave the panel alone.
        if (Menu.infoVisible && index == Menu.selectedIndex) {
            Menu.clearInfo();
            // Indexes 0 to 5 show the name alone; from 6 on, "Thức ăn cho" is put before the name.
            Menu.addLine(index < 6 ? TextTables.farmItemNames[index] : "Thức ăn cho " + TextTables.farmItemNames[index]);
            Menu.addLine("Giá: " + GameCanvas.formatPrice(item.values[0], item.values[1], false));
            Menu.addLine("TK Nông trại: " + GameCanvas.formatNumber(GameMidlet.player.balances[1]) + "$");
        }
    }
}
