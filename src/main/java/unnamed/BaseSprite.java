/*
 * Base for drawable scene objects, adding kind, mode, animation frame, vertical offset, bounce
 * velocity and layer; draw paints nothing unless a subclass overrides it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseSprite extends SceneObject {

	// 0 player, 5 monster, 50-53 farm animals
	public byte kind;
	public byte mode;
	public int animFrame;
	public int offsetY;
	public byte bounceVel;
	public int layer;

	public void draw(Graphics g) {
	}
}
