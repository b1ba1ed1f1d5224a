/*
 * Seed stock cell: each paint reads the seed at index from FarmScreen's current seed list, then
 * draws its sprite frame 7 at the cell centre and its count near the bottom-right corner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class StockSeedItem extends MenuItem {

    private final int index;

    StockSeedItem(FarmScreen owner, String label, Callback action, int index) {
        super(label, action);
        this.index = index;
    }

    public final void paint(Graphics g, int x, int y) {
        Item seed = (Item) FarmScreen.getSeeds().elementAt(index);
        ItemRegistry.findSprite(seed.id).drawFrame(g, 7, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 3);
        GameCanvas.fontSmall.drawString(g, String.valueOf(seed.count), x + Menu.cellSize - 2, y + Menu.cellSize - GameCanvas.fontSmall.getHeight(), 1);
    }
}
