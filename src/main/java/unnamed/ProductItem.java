/*
 * Farm produce cell: paint uses the item's first value to pick an effect region, draws that region
 * centred in the cell, and prints the item's count near the bottom-right corner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class ProductItem extends MenuItem {

    private final Item produce;

    ProductItem(FarmScreen owner, String label, Callback action, Item produce, int index) {
        super(label, action);
        this.produce = produce;
    }

    public final void paint(Graphics g, int x, int y) {
        ImageRegion effect = ItemRegistry.effects[produce.values[0]];
        // The source rectangle is stored unscaled, so each coordinate is multiplied by the screen
        // scale; anchor 3 is HCENTER|VCENTER, which centres the region on the cell's midpoint.
        g.drawRegion(ItemRegistry.images[effect.imageId], effect.x * SoftKeyScreen.scale, effect.y * SoftKeyScreen.scale, effect.width * SoftKeyScreen.scale, effect.height * SoftKeyScreen.scale, 0, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 3);
        GameCanvas.fontSmall.drawString(g, String.valueOf(produce.count), x + Menu.cellSize - 2, y + Menu.cellSize - GameCanvas.fontSmall.getHeight(), 1);
    }
}
