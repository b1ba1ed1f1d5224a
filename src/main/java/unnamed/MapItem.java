/*
 * Map object placed in map units and drawn scaled by SoftKeyScreen.scale. Negative types are farm
 * fixtures drawn from FarmScreen sprites, with an overlay frame added when a shared counter or
 * flag is set. Non-negative types index GameMap.itemImages. Items outside the camera's horizontal
 * span are skipped before drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public class MapItem extends BaseSprite {

	public MapItem() {
		mode = 1;
	}

	public MapItem(int type, int x, int y, int width) {
		mode = 1;
		this.type = type;
		this.posX = x;
		this.posY = y;
		this.width = (short) width;
	}

	/**
	 * The x and y arguments are ignored; the item is parked at 10000, 10000.
	 */
	public MapItem(int x, int y) {
		mode = 1;
		posX = 10000;
		posY = 10000;
	}

	public void draw(Graphics g) {
		// Negative types are drawn centred (type -3 aside), so culling uses half the width on
		// either side of the position.
		if (type < 0
				&& (posX * SoftKeyScreen.scale + width / 2 < Camera.curX || posX * SoftKeyScreen.scale
						- width / 2 > Camera.curX + GameCanvas.screenWidth))
			return;
		int screenX = posX * SoftKeyScreen.scale;
		int screenY = posY * SoftKeyScreen.scale;
		switch (type) {
		case -8:
			g.drawImage(FarmScreen.nestImages[0], screenX, screenY,
					Graphics.VCENTER | Graphics.HCENTER);
			// The second nest image is drawn only while Chicken has a positive collectable count.
			if (Chicken.collectable > 0)
				g.drawImage(FarmScreen.nestImages[1], screenX, screenY,
						Graphics.VCENTER | Graphics.HCENTER);
			break;
		case -7:
			FarmScreen.bucketSprite.drawFrame(0, screenX, screenY, 0,
					Graphics.VCENTER | Graphics.HCENTER, g);
			if (PenAnimal.collectable > 0)
				FarmScreen.bucketSprite.drawFrame(1, screenX, screenY, 0,
						Graphics.VCENTER | Graphics.HCENTER, g);
			break;
		case -6:
			FarmScreen.bowlSprite.drawFrame(0, screenX, screenY, 0,
					Graphics.VCENTER | Graphics.HCENTER, g);
			if (FarmAnimal.troughFilled[3])
				FarmScreen.bowlSprite.drawFrame(1, screenX, screenY, 0,
						Graphics.VCENTER | Graphics.HCENTER, g);
			break;
		case -5:
		case -4:
			FarmScreen.troughSprite.drawFrame(0, screenX, screenY, 0,
					Graphics.VCENTER | Graphics.HCENTER, g);
			// -4 and -5 share the base trough frame; -4 adds frame 1 when troughFilled[1] is set,
			// and -5 adds frame 2 when troughFilled[2] is set.
			if (type == -4) {
				if (FarmAnimal.troughFilled[1])
					FarmScreen.troughSprite.drawFrame(1, screenX, screenY, 0,
							Graphics.VCENTER | Graphics.HCENTER, g);
			} else if (FarmAnimal.troughFilled[2])
				FarmScreen.troughSprite.drawFrame(2, screenX, screenY, 0,
						Graphics.VCENTER | Graphics.HCENTER, g);
			break;
		case -3:
			g.drawImage(FarmScreen.buyLandImage, screenX, screenY,
					Graphics.BOTTOM | Graphics.RIGHT);
			break;
		case -2:
			// Hidden while FarmScreen.mode is -1; mirrored with transform 2 when the player faces
			// left.
			if (FarmScreen.mode != -1)
				FarmScreen.actionSprite.drawFrame(
						FarmScreen.animFrame,
						screenX,
						screenY,
						GameMidlet.player.facing == Walker.FACE_LEFT ? 2 : 0,
						Graphics.VCENTER | Graphics.HCENTER, g);
			break;
		default:
			// Regular items are anchored bottom-left, so this test uses the full width to the
			// right of the position.
			if (posX * SoftKeyScreen.scale + width < Camera.curX
					|| posX * SoftKeyScreen.scale > Camera.curX + GameCanvas.screenWidth)
				break;
			// Drawn 2 pixels lower, an offset that is not scaled.
			g.drawImage(GameMap.itemImages[type], screenX, screenY + 2,
					Graphics.BOTTOM | Graphics.LEFT);
			if (type == 12)
				GameCanvas.fontLarge
						.drawString(g, "" + WorldScreen.areaType,
								screenX + 10 * SoftKeyScreen.scale, screenY - 30
										* SoftKeyScreen.scale, Graphics.VCENTER);
			else if (GameMap.mapId == 1 && type == 2)
				g.drawImage(GameMap.badgeImage, screenX + 11 * SoftKeyScreen.scale, screenY - 30 * SoftKeyScreen.scale,
						Graphics.VCENTER | Graphics.HCENTER);
			break;
		}
	}

	/**
	 * Negative values select a farm fixture in draw; zero and above index GameMap.itemImages.
	 */
	public int type;
	/**
	 * Used by draw only to cull items horizontally.
	 */
	public short width;

}
