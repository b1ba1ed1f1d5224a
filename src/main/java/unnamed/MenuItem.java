/*
 * The base menu entry: a label plus the Callback to run. The default paint writes the label in the
 * small font and updateInfo does nothing, so subclasses override both to draw custom cells and
 * fill info lines.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class MenuItem {

    public String label;
    public Callback action;

    public MenuItem(String label, Callback action) {
        this.label = label;
        this.action = action;
    }

    public void updateInfo() {
    }

    public void paint(Graphics g, int x, int y) {
        GameCanvas.fontSmall.drawString(g, label, x, y, 2);
    }
}
