/*
 * Menu item that paints frame 0 of the farm's shared action sprite in place of its text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TillMenuItem extends MenuItem {

    TillMenuItem(FarmScreen owner, String label, Callback action) {
        super(label, action);
    }

    public final void paint(Graphics g, int x, int y) {
        FarmScreen.actionSprite.drawFrame(0, x, y, 0, 3, g);
    }
}
