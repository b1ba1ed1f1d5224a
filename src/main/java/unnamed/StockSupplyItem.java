/*
 * Supply stock cell: each paint reads the supply at index from FarmScreen's current list, then
 * draws icon frame id minus 101 at the cell centre and its count near the bottom-right corner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class StockSupplyItem extends MenuItem {

    private final int index;

    StockSupplyItem(FarmScreen owner, String label, Callback action, int index) {
        super(label, action);
        this.index = index;
    }

    public final void paint(Graphics g, int x, int y) {
        Item supply = (Item) FarmScreen.getSupplies().elementAt(index);
        // Example: supply id 103 shows icon frame 2.
        FarmScreen.supplyIcons.drawFrame(supply.id - 101, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 0, 3, g);
        GameCanvas.fontSmall.drawString(g, String.valueOf(supply.count), x + Menu.cellSize - 2, y + Menu.cellSize - GameCanvas.fontSmall.getHeight(), 1);
    }
}
