/*
 * Keeps the current map in shared static state: the tile grid, the type of each cell, the map
 * objects read from the map pack, and the walkers, furniture and effects placed on it. load reads
 * one map entry from the pack into that state and places the local player. update then runs each
 * frame: it drops removed players, advances effects, builds one y-sorted draw list from the
 * sprites, furniture and entities, and handles focus, doors and the camera. paint draws the
 * visible tiles and then that list, and paintOverlay draws effects and the selection arrow on top.
 * The constructor must run first, because it loads the sheets and item images that load and paint
 * use.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

// The map scene: tile grid, cell types, map objects and the avatars on it
public final class GameMap {

	/**
	 * Tile edge in unscaled map units. Sheets and paint multiply it by SoftKeyScreen.scale to get
	 * pixels, while tileIndexAt and respawn work in unscaled units.
	 */
	public static int tileSize = 24;
	/**
	 * Grid size in cells, read from the map entry; tiles and cellTypes are indexed row * columns +
	 * column.
	 */
	public static int columns = 1;
	public static int rows = 1;
	// tile graphic per cell
	public static short[] tiles = new short[1];
	// cell type per cell: 39 floor, 48 blocked, 21 door, 38/40/54/35/67 seats, 50 taken seat, 51 farm plot
	public static byte[] cellTypes = new byte[1];
	public static short[] pendingId;
	/**
	 * Zero-based: load stores the map number minus one. It indexes mapFlags and picks the
	 * home-door and shop cases in checkDoor.
	 */
	public static int mapId = -1;
	// -1: the map is centred when smaller than the screen
	public static byte[] mapFlags = new byte[128];
	/**
	 * Read from the map header byte that follows the map flag.
	 */
	public static int paletteIndex;

	/**
	 * Walkers on the map, players and pets; update walks it backwards so that removals don't skip
	 * elements.
	 */
	public static Vector entities = new Vector();
	/**
	 * Map objects (MapItem) from the map entry, kept sorted by y; collides tests their bases.
	 */
	public static Vector sprites = new Vector();
	public static Vector furniture = new Vector();
	public static Vector effects = new Vector();
	/**
	 * Rebuilt on every update from sprites, furniture and entities, then sorted by y. paint draws
	 * it in order, and handleInput hit-tests it from the end.
	 */
	private static Vector drawList = new Vector();
	// per door: cell, area, x, y
	private static int[][] doors = new int[0][];

	/**
	 * Sheet used to draw the grid; load always resets it to the world sheet loaded in the
	 * constructor.
	 */
	public static SpriteSheet tileSheet;
	private static SpriteSheet worldSheet;
	private static SpriteSheet spriteSheet;
	public static Image[] itemImages;
	public static Image badgeImage;
	public static Image shadow;

	/**
	 * Drawn with the arrow in paintOverlay; it is set through select so that
	 * WorldScreen.selectedPlayer stays in step.
	 */
	public static BaseSprite selectedActor;
	/**
	 * Nearest other player within range, set by focus; null when the nearest walker is a monster
	 * or nothing is in range.
	 */
	public static PlayerCharacter focusedPlayer;
	public static int selectedTile = -1;
	public static int activeDialog = -1;
	public static MenuItem cancelCommand;

	/**
	 * Cell the player last stood on, for checkDoor; load sets it to -1 so that the first cell
	 * after a load is checked.
	 */
	private int lastCell = -1;
	/**
	 * Set by load and cleared by the first update after it, which then clears Teleport.pending.
	 */
	private boolean arrived;
	/**
	 * Last walker that focus found, so that the selection changes only when the nearest walker
	 * changes.
	 */
	private Walker nearest;

	/**
	 * Loads the tile sheet and the avatar sheet, whose frames are 24 by 32 scaled. It then loads
	 * the item images i0, i1, … up to the first name that loads as null, so a gap in the numbering
	 * ends the list, and a map object's type indexes itemImages directly.
	 */
	public GameMap() {
		PackedResources.open("/map.av");
		worldSheet = tileSheet = new SpriteSheet(PackedResources.loadImage("tile"), tileSize * SoftKeyScreen.scale, tileSize * SoftKeyScreen.scale);
		spriteSheet = new SpriteSheet(PackedResources.loadImage("sp"), 24 * SoftKeyScreen.scale, 32 * SoftKeyScreen.scale);
		shadow = PackedResources.loadImage("shadow");
		badgeImage = PackedResources.loadImage("badge");
		Vector images = new Vector();
		Image image;
		while ((image = PackedResources.loadImage("i" + images.size())) != null)
			images.addElement(image);
		PackedResources.dispose();
		itemImages = new Image[images.size()];
		images.copyInto(itemImages);
		cancelCommand = new MenuItem("Bỏ chọn", new DeselectAction(this));
	}

	// map number = map id + 1
	public final void load(int mapNo) {
		// Every list, the selection, the focus and the door table are cleared before reading, so
		// nothing from the previous map survives. lastCell goes back to -1 so that the arrival
		// cell is checked for a door.
		mapId = mapNo - 1;
		entities.removeAllElements();
		sprites.removeAllElements();
		furniture.removeAllElements();
		effects.removeAllElements();
		drawList.removeAllElements();
		selectedActor = null;
		focusedPlayer = null;
		nearest = null;
		lastCell = -1;
		doors = new int[0][];
		tileSheet = worldSheet;
		PackedResources.open("/map.av");
		// The entry is read whole and the pack closed before parsing; a null entry means the map
		// has no packed data.
		byte[] data = PackedResources.current.readEntry("m" + mapNo);
		PackedResources.dispose();
		if (data == null) {
			// a grid laid out by its caller (houses): keep it, all floor
			cellTypes = new byte[tiles.length];
			for (int i = 0; i < cellTypes.length; i++)
				cellTypes[i] = 39;
		} else {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			try {
				// Entry layout: byte columns, byte rows, a flag byte stored under this map id, a
				// palette byte, one unsigned byte per tile, one type byte per cell, then objects
				// and doors. A 20 by 15 map therefore has 4 + 300 + 300 bytes before the object
				// count.
				columns = in.readUnsignedByte();
				rows = in.readUnsignedByte();
				mapFlags[mapId] = in.readByte();
				paletteIndex = in.readByte();
				tiles = new short[columns * rows];
				cellTypes = new byte[columns * rows];
				for (int i = 0; i < tiles.length; i++)
					tiles[i] = (short) in.readUnsignedByte();
				in.readFully(cellTypes);
				// Objects: a count byte, then for each object a signed type byte and x and y
				// shorts. Its width is the item image's width, or one scaled tile for a negative
				// type.
				int n = in.readUnsignedByte();
				for (int i = 0; i < n; i++) {
					int type = in.readByte();
					int x = in.readShort();
					// negative types are the farm's own objects (troughs), drawn from the farm's sheets
					sprites.addElement(new MapItem(type, x, in.readShort(), type < 0 ? tileSize * SoftKeyScreen.scale : itemImages[type].getWidth()));
				}
				// Doors: a count byte, then for each door a cell-index short, an area byte, and
				// arrival x and y shorts, in the order checkDoor reads them.
				doors = new int[in.readUnsignedByte()][];
				for (int i = 0; i < doors.length; i++)
					doors[i] = new int[] { in.readShort(), in.readByte(), in.readShort(), in.readShort() };
				in.close();
			} catch (IOException e) {
				// On a truncated entry, parsing stops where it failed; fields not yet read keep
				// their earlier values or zeros.
				e.printStackTrace();
			}
		}
		// Sorted here so that the objects start in y order; setSprites sorts again when the list
		// is replaced.
		sortByY(sprites);
		// the card rooms draw their players themselves
		if (GameMidlet.state != 3)
			addPlayer(GameMidlet.player);
		// Marks the first update after this load, which clears Teleport.pending.
		arrived = true;
		// Takes the map number, not the zero-based id.
		Camera.updateBounds(mapNo);
	}

	/**
	 * Must run before paint each frame: the draw list built here is what paint and handleInput
	 * use, so a frame painted right after load shows no avatars.
	 */
	public final void update() {
		if (arrived) {
			arrived = false;
			Teleport.pending = false;
		}
		// Backwards, so that removing a flagged player doesn't skip the next walker.
		for (int i = entities.size() - 1; i >= 0; i--) {
			Walker walker = (Walker) entities.elementAt(i);
			if (walker instanceof PlayerCharacter && ((PlayerCharacter) walker).removed)
				entities.removeElementAt(i);
			else
				walker.updateEffect();
		}
		// Backwards, because an effect may remove itself from effects while updating, as
		// HeartEffect does.
		for (int i = effects.size() - 1; i >= 0; i--)
			((SceneObject) effects.elementAt(i)).update();
		drawList.removeAllElements();
		append(sprites);
		append(furniture);
		append(entities);
		// Ties keep their append order (sprites, furniture, entities), because the insertion sort
		// shifts only strictly greater y values.
		sortByY(drawList);
		// Focus, doors and the camera follow only while the local player is on the map; in the
		// card rooms load doesn't add it.
		if (!entities.contains(GameMidlet.player))
			return;
		focus();
		checkDoor();
		Camera.getInstance().followTarget();
	}

	private static void append(Vector v) {
		for (int i = 0; i < v.size(); i++)
			drawList.addElement(v.elementAt(i));
	}

	// the nearest other player or monster gets its name shown; without a touch screen it is also selected
	private void focus() {
		PlayerCharacter me = GameMidlet.player;
		Walker found = null;
		// Only walkers closer than 30 map units count, and pets are skipped. Of equally near
		// walkers the first one wins, because only a strictly smaller distance replaces it.
		int best = 30;
		for (int i = 0; i < entities.size(); i++) {
			Walker walker = (Walker) entities.elementAt(i);
			if (walker == me || walker instanceof WorldPet)
				continue;
			int d = GameUtil.distance(me.posX, me.posY, walker.posX, walker.posY);
			if (d < best) {
				best = d;
				found = walker;
			}
		}
		focusedPlayer = found instanceof PlayerCharacter ? (PlayerCharacter) found : null;
		// The selection changes only when the nearest walker changes, so a choice the player made
		// holds while the same walker stays nearest. When nothing is left in range, the selection
		// is kept as it is.
		if (found != nearest) {
			nearest = found;
			if (found != null && !((Canvas) GameCanvas.instance).hasPointerEvents())
				select(found);
		}
	}

	/**
	 * Acts once per cell change. The cell is taken one unit above the player's feet, and nothing
	 * happens again until the player steps onto another cell. On a door cell (type 21) with no
	 * teleport pending, the matching door either opens the home menu (map id 21) or sets the
	 * arrival point and asks the server to enter the door's area. A door cell with no matching
	 * entry on map ids 57 to 59 asks the player to confirm leaving the shop.
	 */
	private void checkDoor() {
		PlayerCharacter me = GameMidlet.player;
		int cell = tileIndexAt(me.posX, me.posY - 1);
		if (cell == lastCell)
			return;
		lastCell = cell;
		if (cell == -1 || cellTypes[cell] != 21 || Teleport.pending)
			return;
		for (int i = 0; i < doors.length; i++)
			if (doors[i][0] == cell && mapId == 21) {
				HouseEditor.getInstance().showHomeMenu(doors[i][1]);
				return;
			} else if (doors[i][0] == cell) {
				// Set before the request is sent, so that a later cell change can't send a second
				// one; the first update after the next load clears it.
				Teleport.pending = true;
				Teleport.destination.x = doors[i][2];
				Teleport.destination.y = doors[i][3];
				WorldRequestSender.getInstance().sendEnterArea(doors[i][1], 0);
				return;
			}
		if (mapId >= 57 && mapId <= 59)
			GameCanvas.showConfirm("Bạn có muốn rời khỏi cửa hàng không?", new LeaveShopAction(this));
	}

	// taps select a player, monster or pet
	public final void handleInput() {
		// Acts only on the frame the pointer was released.
		if (!GameCanvas.pointerJustReleased)
			return;
		// Screen point plus camera offset, divided by the scale, gives map units; for example, a
		// tap at x 120 with the camera at 360 and scale 2 gives x 240.
		int x = (GameCanvas.pointerX + Camera.curX) / SoftKeyScreen.scale;
		int y = (GameCanvas.pointerY + Camera.curY) / SoftKeyScreen.scale;
		// Searched from the end of the y-sorted list so that the avatar drawn on top wins. The hit
		// box is 24 units wide and 45 tall, ending at the feet.
		for (int i = drawList.size() - 1; i >= 0; i--) {
			Object o = drawList.elementAt(i);
			if (!(o instanceof Walker) || o == GameMidlet.player)
				continue;
			Walker walker = (Walker) o;
			if (x >= walker.posX - 12 && x <= walker.posX + 12 && y >= walker.posY - 45 && y <= walker.posY) {
				select(walker);
				// Clears the release so that nothing else reading it this frame treats it as a
				// tap.
				GameCanvas.pointerJustReleased = false;
				return;
			}
		}
	}

	/**
	 * Keeps WorldScreen.selectedPlayer in step: set for a player, null for a monster or pet.
	 */
	private static void select(BaseSprite sprite) {
		selectedActor = sprite;
		WorldScreen.selectedPlayer = sprite instanceof PlayerCharacter ? (PlayerCharacter) sprite : null;
	}

	public static void clearSelection() {
		selectedActor = null;
		WorldScreen.selectedPlayer = null;
	}

	/**
	 * Translates so that drawing uses map pixel coordinates with the camera at the top left,
	 * whatever translation the Graphics already had. The screen is cleared to black first, so
	 * space beyond the map edges stays dark.
	 */
	public final void paint(Graphics g) {
		g.translate(-Camera.curX - g.getTranslateX(), -Camera.curY - g.getTranslateY());
		int size = tileSize * SoftKeyScreen.scale;
		g.setColor(0);
		g.fillRect(Camera.curX, Camera.curY, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// Only cells overlapping the screen are drawn, clamped to the grid. For example, camera x
		// 100 with 48-pixel tiles and a 240-wide screen gives columns 2 up to but not including 8.
		int c0 = Math.max(0, Camera.curX / size);
		int c1 = Math.min(columns, (Camera.curX + GameCanvas.screenWidth) / size + 1);
		int r0 = Math.max(0, Camera.curY / size);
		int r1 = Math.min(rows, (Camera.curY + GameCanvas.screenHeight) / size + 1);
		for (int r = r0; r < r1; r++)
			for (int c = c0; c < c1; c++)
				tileSheet.drawFrame(tiles[r * columns + c], c * size, r * size, 0, g);
		// Objects and avatars come after the tiles, in y order, so that lower ones overlap higher
		// ones.
		for (int i = 0; i < drawList.size(); i++)
			((BaseSprite) drawList.elementAt(i)).draw(g);
	}

	// drawn over the avatars: effects and the selection arrow
	public final void paintOverlay(Graphics g) {
		for (int i = 0; i < effects.size(); i++)
			((SceneObject) effects.elementAt(i)).paint(g);
		// The arrow is centred (anchor 3) 55 units above the selected actor's feet and bobs by 0
		// to 3 pixels over an 8-frame cycle.
		if (selectedActor != null)
			g.drawImage(WorldScreen.arrowImage, selectedActor.posX * SoftKeyScreen.scale, (selectedActor.posY - 55) * SoftKeyScreen.scale + GameCanvas.frameCounter % 8 / 2, 3);
	}

	// inside a solid map object's base
	public final boolean collides(int x, int y) {
		// Only objects with non-negative types block. The base spans the object's width, divided
		// by the scale, rightwards from posX, and the 8 units ending at posY; an object at y 100
		// blocks y 93 to 100.
		for (int i = 0; i < sprites.size(); i++) {
			MapItem item = (MapItem) sprites.elementAt(i);
			if (item.type >= 0 && x >= item.posX && x < item.posX + item.width / SoftKeyScreen.scale && y > item.posY - 8 && y <= item.posY)
				return true;
		}
		return false;
	}

	public static int tileIndexAt(int x, int y) {
		// Takes unscaled map units, and anything off the grid gives -1. For example, x 50, y 30
		// with 24-unit tiles and 20 columns gives cell 1 * 20 + 2 = 22.
		if (x < 0 || y < 0 || x >= columns * tileSize || y >= rows * tileSize)
			return -1;
		return y / tileSize * columns + x / tileSize;
	}

	public static int cellTypeAt(int x, int y) {
		int i = tileIndexAt(x, y);
		return i == -1 ? -1 : cellTypes[i];
	}

	public static boolean isWalkable(int x, int y) {
		int type = cellTypeAt(x, y);
		// Floor, door and farm plot are walkable; off the map the type is -1, so it is not
		// walkable.
		return type == 39 || type == 21 || type == 51;
	}

	/**
	 * Takes cell coordinates, not map units; out-of-range ones throw from the array.
	 */
	public static void setCell(int cx, int cy, byte value) {
		cellTypes[cy * columns + cx] = value;
	}

	public static void setMapId(byte id) {
		mapId = id;
	}

	// sorts by y so that what stands lower is drawn later
	public static void sortByY(Vector v) {
		// Insertion sort in place: it is stable, because an equal y stops the shift, and cheap
		// when the list is nearly sorted. Every element must be a SceneObject.
		for (int i = 1; i < v.size(); i++) {
			Object o = v.elementAt(i);
			int j = i - 1;
			while (j >= 0 && ((SceneObject) v.elementAt(j)).posY > ((SceneObject) o).posY) {
				v.setElementAt(v.elementAt(j), j + 1);
				j--;
			}
			v.setElementAt(o, j + 1);
		}
	}

	/**
	 * Replaces the map objects with the caller's list and sorts that list in place.
	 */
	public static void setSprites(Vector v) {
		sprites = v;
		sortByY(sprites);
	}

	public static SpriteSheet getSprites() {
		return spriteSheet;
	}

	public static PlayerCharacter findPlayer(int id) {
		for (int i = 0; i < entities.size(); i++) {
			Object o = entities.elementAt(i);
			if (o instanceof PlayerCharacter && ((PlayerCharacter) o).id == id)
				return (PlayerCharacter) o;
		}
		return null;
	}

	/**
	 * Matches on the owner's id, so every pet in entities needs a non-null owner.
	 */
	public static WorldPet findPet(int ownerId) {
		for (int i = 0; i < entities.size(); i++) {
			Object o = entities.elementAt(i);
			if (o instanceof WorldPet && ((WorldPet) o).owner.id == ownerId)
				return (WorldPet) o;
		}
		return null;
	}

	public static void removePet(WorldPet npc) {
		entities.removeElement(npc);
	}

	/**
	 * Adding the player also adds, refreshes or removes its pet to match what it holds.
	 */
	public static void addPlayer(PlayerCharacter player) {
		entities.addElement(player);
		updatePet(player);
	}

	// the pet follows what the player holds
	public static void updatePet(PlayerCharacter player) {
		// Pets appear only for players already on the map.
		if (!entities.contains(player))
			return;
		WorldPet pet = findPet(player.id);
		// -1 means nothing is held, so the pet goes. Otherwise an existing pet is refreshed rather
		// than a second one added.
		if (player.petItem == -1) {
			if (pet != null)
				removePet(pet);
		} else if (pet == null) {
			entities.addElement(new WorldPet(player));
		} else {
			pet.refresh();
		}
	}

	public static void onPlayerArrived(PlayerCharacter player) {
		player.autoGather = false;
		player.setState((byte) 6);
	}

	// both stay hidden while the pair animation plays
	public static void linkPlayers(PlayerCharacter source, PlayerCharacter target) {
		// The effect starts at the source's feet; update advances it and paintOverlay draws it
		// through effects.
		FloatingEffect effect = new FloatingEffect(source.posX, source.posY);
		effect.drawer = new AnimationEffect(effect, source, target);
		source.inactive = true;
		target.inactive = true;
		effects.addElement(effect);
	}

	// back onto the nearest floor cell
	public static void respawn(PlayerCharacter player) {
		// Searches squares of growing radius around the player's cell and takes the first floor
		// cell in row order. Radii up to columns + rows reach every cell; if the map has no floor
		// cell, the player stays where it is.
		int cx = player.posX / tileSize;
		int cy = player.posY / tileSize;
		for (int d = 0; d < columns + rows; d++)
			for (int y = cy - d; y <= cy + d; y++)
				for (int x = cx - d; x <= cx + d; x++)
					if (x >= 0 && y >= 0 && x < columns && y < rows && cellTypes[y * columns + x] == 39) {
						player.stopMoving();
						// Feet go at the cell's horizontal centre on its bottom row; cell (3, 4)
						// with 24-unit tiles gives (84, 119).
						player.setPosition(x * tileSize + tileSize / 2, (y + 1) * tileSize - 1);
						// Only the local player's new position is sent to the server.
						if (player == GameMidlet.player)
							WorldScreen.sendPosition(player.posX, player.posY, player.facing);
						return;
					}
	}

	public static void centerOn(PlayerCharacter player) {
		// Camera coordinates are scaled pixels, so map units are multiplied by the scale before
		// the camera moves and snaps there.
		Camera.dragTo(player.posX * SoftKeyScreen.scale, player.posY * SoftKeyScreen.scale);
		Camera.snapToTarget();
	}

	public static void resetView(PlayerCharacter player) {
		// Adds the player only if it is missing, so repeated calls don't duplicate it; unlike
		// addPlayer it leaves the pet alone.
		if (!entities.contains(player))
			entities.addElement(player);
		player.stopMoving();
		centerOn(player);
	}
}
