/*
 * Pose menu cell whose paint draws the pose number counted from one, index plus one, in the small
 * font, so index 0 shows 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class PoseEntry extends MenuItem {
    private final int index;

    PoseEntry(WorldScreen owner, String label, Callback action, int index) {
        super(label, action);
        this.index = index;
    }

    public final void paint(Graphics g, int x, int y) {
        GameCanvas.fontSmall.drawString(g, String.valueOf(index + 1), x, y, 2);
    }
}
