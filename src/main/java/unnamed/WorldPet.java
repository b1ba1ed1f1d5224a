/*
 * A pet sprite that follows its owner on the map. Each updateEffect retargets it to a spot 15 px
 * behind the owner's facing side once it is more than 20 px away from that spot. It then steps up
 * to moveSpeed px straight toward the target. The drawn item comes from the owner's petItem, which
 * refresh copies.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// a player's pet on the map: walks after its owner
public final class WorldPet extends Walker {

	public final PlayerCharacter owner;
	public short petId;

	public WorldPet(PlayerCharacter owner) {
		this.owner = owner;
		kind = 6;	// neither a player (0) nor a monster (5)
		id = owner.id;
		moveSpeed = 3;
		setPosition(owner.posX - 15, owner.posY);
		refresh();
	}

	public final void refresh() {
		petId = owner.petItem;
	}

	public final void moveTo(int x, int y) {
		startX = x;
		startY = y;
		facing = x < posX ? FACE_LEFT : DIR_RIGHT;
	}

	public final void updateEffect() {
		int side = owner.facing == FACE_LEFT ? 15 : -15;
		if (GameUtil.distance(posX, posY, owner.posX + side, owner.posY) > 20)
			moveTo(owner.posX + side, owner.posY);
		int d = GameUtil.distance(posX, posY, startX, startY);
		if (d <= moveSpeed) {
			posX = startX;
			posY = startY;
		} else {
			// Movement is scaled to a length of moveSpeed and truncated to integers: a target 30
			// px to the right gives 30*3/30 = 3 px per frame.
			posX += (startX - posX) * moveSpeed / d;
			posY += (startY - posY) * moveSpeed / d;
		}
		// animFrame cycles 0-9, so frame index 0 and then 1 each show for five ticks.
		if (++animFrame >= 10)
			animFrame = 0;
		super.updateEffect();
	}

	public final void draw(Graphics g) {
		draw(g, posX * SoftKeyScreen.scale, posY * SoftKeyScreen.scale, -1);
		super.draw(g);
	}

	// vitality 0..100 is shown as a bar under the pet, -1 for none
	public final void draw(Graphics g, int x, int y, int vitality) {
		RenderableItem item = ImageCache.getItem(petId);
		if (item != null)
			item.drawFrame(g, animFrame / 5, x, y, facing);
		if (vitality >= 0) {
			// A black bar 20 units wide with a green fill of vitality*20/100 units, both scaled;
			// vitality 50 fills 10 units.
			DrawUtil.fillRect(x - 10 * SoftKeyScreen.scale, y + 2 * SoftKeyScreen.scale, 20 * SoftKeyScreen.scale, 3 * SoftKeyScreen.scale, 0, g);
			DrawUtil.fillRect(x - 10 * SoftKeyScreen.scale, y + 2 * SoftKeyScreen.scale, vitality * 20 / 100 * SoftKeyScreen.scale, 3 * SoftKeyScreen.scale, 65280, g);
		}
	}
}
