/*
 * Runs as an entry in GameMap.effects. Each update advances one frame, and after frame 40 it
 * resets both players' action and removes itself. paint draws three hearts, each starting 8 frames
 * after the previous one, rising one unit per frame from 30 units above the point and swaying by a
 * unit every 4 frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// hearts rising between two avatars (kiss, or a gift when gift is set); frees both when done
public final class HeartEffect extends SceneObject {

	private final PlayerCharacter first;
	private final PlayerCharacter second;
	private int frame;
	private final boolean gift;

	public HeartEffect(PlayerCharacter first, PlayerCharacter second, int frame, int x, int y, boolean gift) {
		this.first = first;
		this.second = second;
		this.frame = frame;
		this.gift = gift;
		posX = x;
		posY = y;
	}

	public final void update() {
		if (++frame > 40) {
			first.action = 0;
			second.action = 0;
			GameMap.effects.removeElement(this);
		}
	}

	public final void paint(Graphics g) {
		int s = SoftKeyScreen.scale;
		int r = 3 * s;
		g.setColor(gift ? 0xFF9900 : 0xFF3366);
		for (int i = 0; i < 3; i++) {
			int t = frame - i * 8;
			if (t < 0)
				continue;
			int x = (posX + (i - 1) * 8 + (t / 4 % 2 == 0 ? 1 : -1)) * s;
			int y = (posY - 30 - t) * s;
			g.fillArc(x - r, y - r / 2, r, r, 0, 360);
			g.fillArc(x, y - r / 2, r, r, 0, 360);
			g.fillTriangle(x - r, y, x + r, y, x, y + r);
		}
	}
}
