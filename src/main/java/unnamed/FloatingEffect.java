/*
 * Scene object that passes both its per-tick update and its painting to a separately assigned
 * BaseView drawer, so drawer must be set before either is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FloatingEffect extends SceneObject {
    public BaseView drawer;
    public int imageIndex;
    public int startIndex;
    public int rotation;
    public int speed;
    public int lifeCounter = 0;
    public int lifetime;

    public FloatingEffect() {
    }

    public FloatingEffect(int x, int y) {
	this.posX = x;
	this.posY = y;
    }

    public final void update() {
	drawer.update();
    }

    public final void paint(Graphics g) {
	drawer.paint(g, posX, posY);
    }
}
