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
        Effect effect = ItemRegistry.effects[produce.values[0]];
        g.drawRegion(ItemRegistry.images[effect.imageId], effect.x * Config2.scale, effect.y * Config2.scale, effect.width * Config2.scale, effect.height * Config2.scale, 0, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 3);
        GameCanvas.fontSmall.drawString(g, String.valueOf(produce.count), x + Menu.cellSize - 2, y + Menu.cellSize - GameCanvas.fontSmall.getHeight(), 1);
    }
}
