/*
 * Menu cell for a seed: paint looks up the seed's sprite by item id and draws its frame 7 at the
 * given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class PlotSeedItem extends MenuItem {

    private final Item seed;

    PlotSeedItem(FarmScreen owner, String label, Callback action, Item seed) {
        super(label, action);
        this.seed = seed;
    }

    public final void paint(Graphics g, int x, int y) {
        ItemRegistry.findSprite(seed.id).drawFrame(g, 7, x, y, 3);
    }
}
