/*
 * Shop menu entry that draws its item's image region at the middle of its cell. When it is the
 * selected entry and the info panel is visible, it rewrites that panel with the item's name, its
 * price from values[0] formatted with a dollar sign, and the player's money text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class WorldShopItemEntry extends MenuItem {
    private final Item item;
    private final int index;

    WorldShopItemEntry(final WorldScreen m, final String text, final Callback callback, final Item item, final int index) {
        super(text, callback);
        this.item = item;
        this.index = index;
    }

    public final void paint(final Graphics g, final int x, final int y) {
        ImageCache.regions[this.item.imageId].draw(g, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 3);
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
