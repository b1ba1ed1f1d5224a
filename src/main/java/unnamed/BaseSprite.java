package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseSprite extends Config {

	public byte mode;
	public int animFrame;
	public int offsetY;
	public byte bounceVel;
	public int layer;

	public void draw(Graphics g) {
	}
}
