/*
 * Draws a FloatingEffect's current frame and counts down its lifetime on each update, removing the
 * effect from GameMap.effects once the count reaches zero or below.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class EffectDrawer extends BaseView {
	private final FloatingEffect owner;
	private final int drawX;
	private final int drawY;

	EffectDrawer(BusyOverlay panel, FloatingEffect effect, int x, int y) {
		owner = effect;
		this.drawX = x;
		drawY = y;
	}

	public final void paint(Graphics g, int x, int y) {
		// The frame is centred on the point given to the constructor; the x and y arguments are
		// not used.
		BusyOverlay.getInstance().drawFrame(owner.imageIndex, drawX, drawY, 0, Graphics.VCENTER | Graphics.HCENTER, g);
	}

	public final void update() {
		owner.lifetime--;
		if (owner.lifetime <= 0)
			GameMap.effects.removeElement(owner);
	}
}
