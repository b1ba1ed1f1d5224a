package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class ShopItemSlot extends MenuItem {
    private final Item item;
    private final int index;

    ShopItemSlot(final WorldScreen m, final String text, final Callback callback, final Item item, final int index) {
        super(text, callback);
        this.item = item;
        this.index = index;
    }

    public final void paint(final Graphics graphics, final int n, final int n2) {
        ImageCache.regions[this.item.imageId].draw(graphics, n + Menu.cellSize / 2, n2 + Menu.cellSize / 2, 3);
    }

    public final void updateInfo() {
        if (Menu.infoVisible && this.index == Menu.selectedIndex) {
            Menu.clearInfo();
            Menu.addLine(this.item.name);
            Menu.addLine(new StringBuffer().append("Gi\u00e1: ").append(GameCanvas.formatNumber(this.item.values[0])).append("$").toString());
            Menu.addLine(new StringBuffer().append("Hi\u1ec7n c\u00f3: ").append(GameMidlet.player.moneyText).toString());
        }
    }
}
