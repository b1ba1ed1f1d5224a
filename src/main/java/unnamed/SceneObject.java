/*
 * Base for drawable objects holding a position and flags, with empty update and paint hooks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class SceneObject {

    public int posX;
    public int posY;
    public static int defaultMode = SoftKeyScreen.scale;
    public byte flags = 0;

    public void update() {
    }

    public void paint(Graphics graphics) {
    }

}
