/*
 * Map character with a position, a start position, a velocity and a state that gates movement.
 * tryMove and trySlide set the velocity from walkability and cell-type checks on GameMap; trySlide
 * also records the new start coordinate and refreshes the world screen's position. An optional
 * speech bubble follows the walker until its own update reports it is done.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Walker extends BaseSprite {

	public SpeechBubble speechBubble;

	public void draw(Graphics g) {
		if (speechBubble != null)
			speechBubble.paint(g);
	}

	/**
	 * Sets both the current and the start point, so mode-2 walkability checks in tryMove start
	 * from here.
	 */
	public final void setPosition(int x, int y) {
		startX = x;
		posX = x;
		startY = y;
		posY = y;
	}

	public void updateEffect() {
		if (speechBubble != null) {
			// The bubble is kept 45 pixels above the walker and dropped once update returns true.
			speechBubble.setPosition(posX, posY - 45);
			if (speechBubble.update())
				speechBubble = null;
		}
	}

	/**
	 * Returns true when the walker cannot move, with both velocities zeroed. Returns false when
	 * the target cell is walkable and a velocity was set.
	 */
	public final boolean tryMove(int dx, int dy) {
		if (state == -1) {
			velocityX = 0;
			velocityY = 0;
			return true;
		}
		// States 10, 2 and 4 are kept and stop the move below; any other state is reset to 0 and
		// then becomes 1.
		if (state != 10 && state != 2 && state != 4)
			state = 0;
		if (state != 0 && state != 1) {
			velocityX = 0;
			velocityY = 0;
			return true;
		}
		state = 1;
		int curX = posX;
		int curY = posY;
		// In mode 2 the target is measured from the start point, not the current one.
		if (mode == 2) {
			curX = startX;
			curY = startY;
		}
		if (GameMap.isWalkable(curX + dx, curY + dy)) {
			// Only the non-zero axes are set; the other axis keeps its earlier velocity. Example:
			// dx = -3, dy = 0 sets velocityX to -moveSpeed and leaves velocityY untouched.
			if (dx != 0) {
				if (dx > 0)
					velocityX = moveSpeed;
				else
					velocityX = -moveSpeed;
			}
			if (dy != 0) {
				if (dy > 0)
					velocityY = moveSpeed;
				else
					velocityY = -moveSpeed;
			}
			return false;
		}
		velocityX = 0;
		velocityY = 0;
		return true;
	}

	/**
	 * Looks for a way around, moving at right angles to the attempted move, where two neighbouring
	 * cells are both type 39. It returns true after setting the velocity, recording the start
	 * coordinate and refreshing the world position. It checks up before down and left before
	 * right.
	 */
	public final boolean trySlide(int dx, int dy) {
		if (!(state == 0 || state == 1))
			return false;
		int curX = posX;
		// In mode 0 the probe column moves 7 pixels toward dx; a dx of 0 counts as positive.
		if (mode == 0)
			curX += ((dx < 0) ? -7 : 7);
		if (dx != 0) {
			int tile1 = GameMap.cellTypeAt(curX + dx,
					posY - 24);
			int tile2 = GameMap.cellTypeAt(curX, posY - 24);
			if (tile1 == 39 && tile2 == 39) {
				velocityY = -moveSpeed;
				startX = curX;
				WorldScreen.getInstance().refreshPosition();
				return true;
			}
			int tile3 = GameMap.cellTypeAt(curX + dx,
					posY + 24);
			int tile4 = GameMap.cellTypeAt(curX, posY + 24);
			if (tile3 == 39 && tile4 == 39) {
				velocityY = moveSpeed;
				startX = curX;
				WorldScreen.getInstance().refreshPosition();
				return true;
			}
		} else if (dy != 0) {
			int tile1 = GameMap.cellTypeAt(curX - 24, posY + dy);
			int tile2 = GameMap.cellTypeAt(curX - 24, posY);
			if (tile1 == 39 && tile2 == 39) {
				velocityX = -moveSpeed;
				startY = posY;
				WorldScreen.getInstance().refreshPosition();
				return true;
			}
			int tile3 = GameMap.cellTypeAt(curX + 24, posY + dy);
			int tile4 = GameMap.cellTypeAt(curX + 24, posY);
			if (tile3 == 39 && tile4 == 39) {
				velocityX = moveSpeed;
				startY = posY;
				WorldScreen.getInstance().refreshPosition();
				return true;
			}
		}
		return false;
	}

	public int id;
	public String name = "";
	public int stepTimer;
	public byte bounceLimit = 7;
	public byte facing;
	public byte flip;
	public int startX;
	public int startY;
	public int velocityX = 0;
	public int velocityY = 0;
	/**
	 * Magnitude that tryMove and trySlide assign to a velocity.
	 */
	public int moveSpeed = 4;
	/**
	 * -1 blocks every move; 0 and 1 allow tryMove, which sets 1; 2, 4 and 10 are kept but stop it;
	 * tryMove resets any other value to 0.
	 */
	public byte state = 0;
	public static byte DIR_RIGHT = 0;
	/**
	 * Compared with transformations in SpriteAnimation and used as a transform in MapItem; both
	 * fields are static and not final, so assigning them changes those checks.
	 */
	public static byte FACE_LEFT = 2;



}
