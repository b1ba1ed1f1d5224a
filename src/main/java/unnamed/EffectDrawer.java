package unnamed;

import javax.microedition.lcdui.Graphics;

final class EffectDrawer extends BaseView {
	private final FloatingEffect owner;
	private final int imageIndex;
	private final int variant;

	EffectDrawer(BusyOverlay panel, FloatingEffect effect, int imageIndex, int i) {
		owner = effect;
		this.imageIndex = imageIndex;
		variant = i;
	}

	public final void paint(Graphics g, int x, int y) {
		BusyOverlay.getInstance().drawFrame(owner.imageIndex, imageIndex, variant, 0, Graphics.VCENTER | Graphics.HCENTER, g);
	}

	public final void update() {
		owner.lifetime--;
		if (owner.lifetime <= 0)
			GameMap.effects.removeElement(owner);
	}
}
