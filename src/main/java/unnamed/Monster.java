/*
 * Moves a map monster each update toward a goal point: the chased player's position when that
 * player is found, else an occasional random walkable spot nearby, stepping moveSpeed units per
 * update and alternating two walk frames while moving.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// a monster on the map (entity kind 5); chases the player it is set on, otherwise wanders
public final class Monster extends Walker {

	public byte slot;
	public short hp;
	public int seed;
	/**
	 * -1 means no chase target; chase sets it.
	 */
	private int targetId = -1;

	public Monster() {
		kind = 5;
		moveSpeed = 2;
	}

	public Monster(byte slot, short hp, int seed) {
		this();
		this.slot = slot;
		this.hp = hp;
		this.seed = seed;
	}

	public final void setup(int id, short x, short y) {
		this.id = id;
		setPosition(x, y);
	}

	// the player it goes after (packet 89)
	public final void chase(int targetId) {
		this.targetId = targetId;
	}

	public final void updateEffect() {
		// A found target becomes the goal on every update; without one, when randomBelow(60) is 0
		// a goal up to 30 units away on each axis is tried and kept only if walkable.
		PlayerCharacter target = targetId == -1 ? null : GameMap.findPlayer(targetId);
		if (target != null) {
			startX = target.posX;
			startY = target.posY;
		} else if (GameUtil.randomBelow(60) == 0) {
			int x = posX + GameUtil.randomBelow(61) - 30;
			int y = posY + GameUtil.randomBelow(61) - 30;
			if (GameMap.isWalkable(x, y)) {
				startX = x;
				startY = y;
			}
		}
		// Steps toward the goal scaled by distance: dx 6, dy 8, d 10 and speed 2 move 1 and 1
		// after integer division; within moveSpeed it stops in state 0.
		int d = GameUtil.distance(posX, posY, startX, startY);
		if (d > moveSpeed) {
			facing = startX < posX ? FACE_LEFT : DIR_RIGHT;
			posX += (startX - posX) * moveSpeed / d;
			posY += (startY - posY) * moveSpeed / d;
			state = 1;
		} else {
			state = 0;
		}
		// animFrame cycles from 0 to 9; draw divides it by 5 to get two walk frames.
		if (++animFrame >= 10)
			animFrame = 0;
		super.updateEffect();
	}

	public final void draw(Graphics g) {
		// Frame is 2 + slot*2, plus one for the second walk frame, so slot 1 walking uses frames 4
		// and 5.
		GameMap.getSprites().drawFrame(2 + slot * 2 + (state == 1 ? animFrame / 5 : 0), posX * SoftKeyScreen.scale, posY * SoftKeyScreen.scale, facing, Graphics.BOTTOM | Graphics.HCENTER, g);
		super.draw(g);
	}
}
