/*
 * Runs the house scene: it loads a room's tile layout and furniture into the shared GameMap state,
 * then lets the owner move a tile cursor with the keypad or pointer to preview and place floor
 * tiles, wall tiles or furniture, while menu actions send the changes out. The tile-sheet image in
 * tileMap must be loaded before loadArea runs, because loadArea builds the door, homePoint and
 * tileSheet from it. GameMap.cellTypes serves as the occupancy grid: loadArea writes 39 on floor,
 * 48 on wall and 21 on door tiles, and markFootprint and clearFootprint switch cells as furniture
 * arrives and leaves. Package-level static helpers let the separate action classes read and change
 * the editor's private state.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class HouseEditor extends Scene implements ChatListener
{

	/**
	 * Shared editor, created by the first getInstance call and returned unchanged afterwards.
	 */
	public static HouseEditor instance;

	/**
	 * Cursor position in tile units of 24 pixels; key moves in tick clamp it to 0..columns-1 and
	 * 0..rows-1.
	 */
	private int cursorX = 0;
	private int cursorY = 0;
	/**
	 * Chosen entry or -1. In tile editing it indexes tileDefs and tileSheet frames; while
	 * previewing or moving furniture it indexes ImageCache.records, as paintOverlay reads it.
	 */
	private int selectedItem = -1;
	private MenuItem placeButton;
	private MenuItem doneButton;
	MenuItem menuButton;

	/**
	 * Tile indexes at or above this value are wall tiles and those below are floor tiles. It is
	 * stored in the avatarTileMap record next to the tile sheet.
	 */
	private static short wallThreshold = 0;
	private boolean previewing = false;
	private Vector items;
	/**
	 * Stays -1 until a house area is entered; enter checks it to decide whether to reinstall the
	 * world packet handler first.
	 */
	private byte areaIndex = -1;
	private int mode = -1; // -1 = none; 0 highlights wall tiles, 1 floor tiles
	/**
	 * Index into items of the piece that follows the cursor, or -1. cannotPlace skips this index
	 * when it looks for duplicates.
	 */
	private int movingIndex = -1;
	private int ownerId;
	private boolean editing = false;
	private TileInfo[] tileDefs;
	
	private Triple moveOrigin;
	/**
	 * Pixel point just inside the door, computed by loadArea. The player goes back there after
	 * editing or after a tile purchase ends.
	 */
	private Triple homePoint;
	private TileMap tileMap;
	private Image handImage;

	private int savedX = -1;
	private int savedY = -1;
	/**
	 * Outline colours for drawTileHighlight: index 0 for candidate tiles, index 1 for the cursor.
	 */
	private int[] colors = {1688583, 14744065};
	
	/**
	 * Copy of GameMap.tiles taken when the tile list opens, so onConfirm can put the old layout
	 * back. It is cleared again when a non-zero status arrives.
	 */
	short[] backupTiles;
	/**
	 * Vertical bob of the hand pointer in pixels, cycling from 0 to 5 once per paintOverlay call
	 * while editing.
	 */
	private int animFrame = 0;

	public static HouseEditor getInstance()
	{
		if (instance == null)
			instance = new HouseEditor();
		return instance;
	}

	/**
	 * Points the centre key at the house menu and the left key at the world select command, and
	 * loads the hand image. The pack is disposed right after that one image is read.
	 */
	public HouseEditor()
	{
		placeButton = new MenuItem("Đặt", new PlaceTileAction(this));
		doneButton = new MenuItem("Xong", new FinishTilesAction(this));
		menuButton = new MenuItem("Menu", new HouseMenuAction(this));
		
		
		centerCommand = menuButton;
		leftCommand = WorldScreen.getInstance().selectCommand;
		
		PackedResources.open("/effect.av");
		handImage = PackedResources.loadImage("hand");
		PackedResources.dispose();
	}
	
	/**
	 * Returns the player to homePoint with state 0 and drags the camera there. The camera takes
	 * scaled coordinates, while the player position stays unscaled.
	 */
	private void restorePosition()
	{
		GameMap.resetView(GameMidlet.player);
		GameMidlet.player.posX = homePoint.first;
		GameMidlet.player.posY = homePoint.second;
		GameMidlet.player.state=0;
		Camera.dragTo(homePoint.first * SoftKeyScreen.scale, homePoint.second * SoftKeyScreen.scale);
	}

	/**
	 * Only the owner gets the edit, swap and password entries. Swap appears when more than one
	 * kind-0 entity is on the map, counting all of them. Every visitor gets the exit entry.
	 */
	protected final void buildMainMenu()
	{
		Vector menu = new Vector();
		if (ownerId == GameMidlet.player.id)
		{
			menu.addElement(new MenuItem("Chỉnh sửa nhà", new EditHouseAction(this)));
			int count = 0;
			
			for (int i = 0; i < GameMap.entities.size(); i++)
			{
				if (((BaseSprite) GameMap.entities.elementAt(i)).kind == 0)
				{
					count++;
				}
			}
			if (count > 1)
				menu.addElement(new MenuItem("Đổi..", new HouseSwapMenuAction(this)));
			menu.addElement(new MenuItem("Đặt mật khẩu", new PasswordAction(this)));
		}
		menu.addElement(new MenuItem("Thoát", new ExitHouseAction(this)));
		GameCanvas.carouselMenu.showMenu(menu, 0);
	}

	/**
	 * The move-or-sell entry appears only while the house holds at least one item.
	 */
	protected final void buildEditMenu()
	{
		Vector menu = new Vector();
		menu.addElement(new MenuItem("Mua đồ", new FurnitureShopAction(this)));
		menu.addElement(new MenuItem("lát gạch, sơn tường", new EditTilesAction(this)));
		if (items.size() > 0)
		{
			menu.addElement(new MenuItem("Chuyển, bán đồ", new EditFurnitureAction(this)));
		}
		GameCanvas.carouselMenu.showMenu(menu, 2);
	}

	/**
	 * Registers the house packet handler and puts the cursor on the tile under the player; for
	 * example, posX 130 gives column 130/24 = 5.
	 */
	private void syncCursorToPlayer()
	{
		HousePacketHandler.registerHandler();
		cursorX = GameMidlet.player.posX / (24);
		cursorY = GameMidlet.player.posY / (24);
		GameMap.centerOn(GameMidlet.player);
	}

	/**
	 * Finds the first item whose anchor (top-left) tile equals the cursor tile, so a multi-tile
	 * item is found only from its anchor.
	 */
	protected final void showItemMenu()
	{
		int index = -1;
		for (int i = 0; i < items.size(); i++)
		{
			Furniture f;
			if ((f = (Furniture) items.elementAt(i)).posX / (24) == cursorX && f.posY / (24) == cursorY)
			{
				index = i;
				break;
			}
		}
		if (index == -1)
		{
			GameCanvas.showMessage("Không có vật phẩm ở đây");
			return;
		}
		
		Furniture fur = (Furniture)(items.elementAt(index));
		Vector menu = new Vector();
		menu.addElement(new MenuItem("Di chuyển", new MoveFurnitureAction(this, index, fur)));
		menu.addElement(new MenuItem("Xoay", new RotateFurnitureAction(this, fur)));
		menu.addElement(new MenuItem("Bán", new SellAction(this, fur)));
		GameCanvas.carouselMenu.showMenu(menu, 2);
		// Centres the menu on the cursor tile and lifts it above that tile. With cursorX 3, camera
		// at 0 and itemWidth 60, x = 72 - 30 + 12 = 54.
		GameCanvas.carouselMenu.setPosition(cursorX * (24) - Camera.curX - GameCanvas.carouselMenu.itemWidth / 2 + (24) / 2, cursorY * (24) - Camera.curY - GameCanvas.carouselMenu.itemHeight - (24) / 2);
	}

		
	/**
	 * Lists every kind-0 entity except the player. Each entry is cast to Walker, so any kind-0
	 * entity on the map must be one.
	 */
	protected final void showSwapMenu()
	{
		Vector guests  = new Vector();
		for (int i = 0; i < GameMap.entities.size(); i++)
		{
			Walker av;
			if ((av = (Walker) GameMap.entities.elementAt(i)).kind == 0)
				if (av.id != GameMidlet.player.id)
					guests.addElement(new MenuItem(av.name, new SwapHouseAction(this, av)));
		}
		GameCanvas.carouselMenu.showMenu(guests, 0);
	}

	/**
	 * Reuses the world screen's exit command action to leave the house.
	 */
	public static void exitHouse()
	{
		WorldScreen.getInstance().exitCommand.action.run();
	}

	/**
	 * Sends request -43 and shows the loading dialog only while no tile definitions are held.
	 * setTileDefs later stores the definitions, opens the list and closes the dialog.
	 */
	protected final void loadTileDefsIfNeeded()
	{
		if (tileDefs == null)
		{
			HousePacketHandler.registerHandler();
			PacketWriter writer;
			(writer = PlayerPacketSender.getWriter())
				.open((byte) -43);
			writer.flush();
			
			GameCanvas.showLoading();
		}
	}

	/**
	 * Snapshots the whole layout before any tile changes, so a refused purchase can restore it. It
	 * then switches the soft keys to place, done and choose, and opens a strip of tiles that can
	 * be bought.
	 */
	private void showTileList()
	{
		syncCursorToPlayer();
		
		backupTiles = new short[GameMap.tiles.length];
		for (int i = 0; i < GameMap.tiles.length; i++)
		{
			backupTiles[i] = GameMap.tiles[i];
		}
		
		previewing = false;
		
		leftCommand = placeButton;
		rightCommand = doneButton;
		centerCommand = new MenuItem("Chọn", new ShowTileListAction(this));
		Vector menu = new Vector();
		// A definition is offered if it has a price in either currency; one with both prices at -1
		// is left out.
		for (int i = 0; i < tileDefs.length; i++)
		{
			if (tileDefs[i].priceXu != -1 || tileDefs[i].priceLuong != -1)
				menu.addElement(new TileMenuItem(this, new StringBuffer(String.valueOf(tileDefs[i].label)).append("(").append(GameCanvas.formatPrice(tileDefs[i].priceXu, tileDefs[i].priceLuong, true)).append(")").toString(), new PickTileAction(this, i), i));
		}
		// The strip opens only when at least one tile is offered, with cells 27*scale pixels
		// square.
		if (menu.size() > 0)
			GameCanvas.carouselMenu.showItems(menu, GameCanvas.centerX, GameCanvas.screenHeight - (27*SoftKeyScreen.scale) - 10, (27*SoftKeyScreen.scale), (27*SoftKeyScreen.scale));
	}

	/**
	 * Clears the selection, move and preview state and restores the normal soft keys. The player
	 * is moved home only if the map no longer lists them.
	 */
	private void endEditing()
	{
		movingIndex = -1;
		selectedItem = -1;
		editing = false;
		previewing = false;
		leftCommand = WorldScreen.getInstance().selectCommand;
		centerCommand = menuButton;
		rightCommand = null;
		if (GameMap.findPlayer(GameMidlet.player.id) == null)
		{
			restorePosition();
		}
	}

	// returns true when the item can NOT be placed at the cursor
	private boolean cannotPlace(FurnitureInfo recordData)
	{
		// Items that are not wall items need the anchor tile and every footprint cell (offsets
		// from the anchor) to be open floor, code 39.
		if (recordData.category != 2)
		{
			if (GameMap.cellTypes[cursorY * GameMap.columns + cursorX] != 39)
			{
				GameCanvas.showMessage("Bạn không được đặt vật phẩm ở đây.");
				return true;
			}
			for (int i = 0; i < recordData.footprint.size(); i++)
			{
				Triple t = (Triple)recordData.footprint.elementAt(i);
				if (GameMap.cellTypes[(cursorY + t.second) * GameMap.columns + (cursorX + t.first)] != 39)
				{
					GameCanvas.showMessage("Bạn không được đặt vật phẩm ở đây.");
					return true;
				}
			}
			return false;
		}
		// Wall items: any other item of the same type on this tile blocks placement, unless it is
		// the one being moved.
		String msg = "";
		for (int i = 0; i < items.size(); i++)
		{
			Furniture f = (Furniture)items.elementAt(i);
			if (i != movingIndex)
			{
				if (f.typeId == recordData.typeId)
				{
					if (cursorX == f.posX / (24) && cursorY == f.posY / (24))
					{
						msg = "Đã có vật phẩm";
						break;
					}
				}
			}
		}
		if (!msg.equals(""))
		{
			GameCanvas.showMessage(msg);
			return true;
		}
		// The tile above must be wall and the cursor tile must be floor. With a threshold of 10,
		// tile 12 above and tile 3 here pass, but tile 3 above fails.
		if (recordData.category == 2)
		{
			int idx = (cursorY - 1) * GameMap.columns + cursorX;
			if (GameMap.tiles[idx] < wallThreshold || GameMap.tiles[cursorY * GameMap.columns + cursorX] >= wallThreshold)
			{
				GameCanvas.showMessage("Vật phẩm này phải đặt sát tường.");
				return true;
			}
		}
		return false;
	}

	/**
	 * Adjusts posY first, then adds the item to both the house list and the map's draw list,
	 * blocks its cells, and re-sorts by Y so drawing order follows depth.
	 */
	public final void addFurniture(Furniture furniture)
	{
		if (needsYOffset(furniture))
		{
			furniture.posY++;
		}
		items.addElement(furniture);
		GameMap.furniture.addElement(furniture);
		markFootprint(furniture);
		GameMap.sortByY(GameMap.furniture);
	}

	/**
	 * Paints the selected tile over the cursor tile only if the current tile has a price and both
	 * tiles are the same kind, wall on wall or floor on floor. For example, with threshold 10,
	 * selecting tile 4 while on tile 12 is refused.
	 */
	protected final void confirmPlacement()
	{
		if (selectedItem == -1)
			return;
		int idx = cursorY * GameMap.columns + cursorX;
		if (tileDefs[GameMap.tiles[idx]].priceLuong != -1 || tileDefs[GameMap.tiles[idx]].priceXu != -1)
		{
			if (selectedItem < wallThreshold && GameMap.tiles[idx] >= wallThreshold || selectedItem >= wallThreshold && GameMap.tiles[idx] < wallThreshold)
			{
				GameCanvas.showMessage("Bạn không được đặt vật phẩm ở đây.");
				return;
			}
			// Remembers the last painted tile for the action classes through getSavedX and
			// getSavedY.
			savedX = cursorX;
			savedY = cursorY;
			GameMap.tiles[cursorY * GameMap.columns + cursorX] = (short)selectedItem;
		}
		else
		{
			GameCanvas.showMessage("Bạn không được đặt vật phẩm ở đây.");
		}
	}
	
	/**
	 * Outside editing, input goes to the map and the player as usual. While editing, the else-if
	 * chain takes only one keypad direction per tick.
	 */
	public final void tick()
	{
		super.tick();
		if (!editing)
		{
			GameCanvas.gameMap.handleInput();
			GameMidlet.player.handleInput();
			return;
		}
		boolean moved = false;
		// keypad 2 / 4 / 6 / 8 move the cursor
		if (GameCanvas.consumeKey(2))
		{
			// The cursor moves only onto a tile that isFreeTile rejects, that is, a room tile; the
			// clamp below is a second bound.
			if (!isFreeTile(cursorX, cursorY - 1))
				cursorY--;
			if (cursorY < 0)
				cursorY = 0;
			moved = true;
		}
		else if (GameCanvas.consumeKey(4))
		{
			if (!isFreeTile(cursorX - 1, cursorY))
				cursorX--;
			if (cursorX < 0)
				cursorX = 0;
			moved = true;
			// Left moves turn the player sprite to face left; right moves set facing back to 0.
			GameMidlet.player.facing = Walker.FACE_LEFT;
		}
		else if (GameCanvas.consumeKey(6))
		{
			if (!isFreeTile(cursorX + 1, cursorY))
				cursorX++;
			if (cursorX >= GameMap.columns)
				cursorX = GameMap.columns - 1;
			moved = true;
			GameMidlet.player.facing = 0;
		}
		else if (GameCanvas.consumeKey(8))
		{
			if (!isFreeTile(cursorX , cursorY + 1))
				cursorY++;
			if (cursorY >= GameMap.rows)
				cursorY = GameMap.rows - 1;
			moved = true;
		}
		// a tap outside the room leaves the cursor where it is
		if (GameCanvas.pointerJustReleased && !GameCanvas.isPointerInside(-Camera.curX, -Camera.curY, GameMap.columns * GameMap.tileSize * SoftKeyScreen.scale - 1, GameMap.rows * GameMap.tileSize * SoftKeyScreen.scale - 1))
			GameCanvas.pointerJustReleased = false;
		if (GameCanvas.pointerJustReleased)
		{
			// Converts the tap to a tile through the camera offset. With tileSize 24, scale 2,
			// curX 100 and pointerX 140, cx = 240 / 48 = 5.
			int cx = (Camera.curX + GameCanvas.pointerX)/(GameMap.tileSize*SoftKeyScreen.scale);
			int cy = (Camera.curY + GameCanvas.pointerY)/(GameMap.tileSize*SoftKeyScreen.scale);
			// tapping the tile under the cursor again triggers the left command
			if (cx == cursorX && cy == cursorY && leftCommand != null)
			{
				leftCommand.action.run();
			}
			
			// Unlike a key move, a tap inside the room rectangle can land on a tile that
			// isFreeTile reports as free.
			cursorX = cx;
			cursorY = cy;
			
			moved = true;
			
			GameCanvas.pointerJustReleased = false;
		}
		// Keeps the player on the centre of the cursor tile (column 5 gives posX 132) and drags
		// the moving item's top-left corner to the tile.
		if (moved)
		{
			GameMidlet.player.posX = cursorX * 24 + (24) / 2;
			GameMidlet.player.posY = cursorY * 24 + (24) / 2;
			if (movingIndex != -1 && items.size() > 0)
			{
				Furniture f = (Furniture)items.elementAt(movingIndex);
				f.posX = cursorX * 24;
				f.posY = cursorY * 24;
				// Re-sorting after each move keeps the dragged item in the right depth order among
				// the other furniture.
				GameMap.sortByY(GameMap.furniture);
			}
		}
	}

	/**
	 * Returns true for tiles outside the grid, empty tiles (-1), and tiles equal to the sheet's
	 * row count minus two. The cursor treats a true result as off limits.
	 */
	private static boolean isFreeTile(int x, int y)
	{
		// past the room's edge counts as a free (outside) tile: the cursor does not go there
		if (x < 0 || y < 0 || x >= GameMap.columns || y >= GameMap.rows)
			return true;
		if (GameMap.tiles[y * GameMap.columns + x] == GameMap.tileSheet.rows - 2 || GameMap.tiles[y * GameMap.columns + x] == -1)
		{
			return true;
		}
		return false;
	}

	/**
	 * Delegates to the world screen, then sets the map cancel command as the right key when idle,
	 * if the world screen shows a right command.
	 */
	public final void update()
	{
		WorldScreen.getInstance().update();
		if (!editing && !previewing && rightCommand == null && WorldScreen.getInstance().rightCommand != null)
		{
			rightCommand = GameMap.cancelCommand;
		}
	}
	
	/**
	 * The room and its overlays are drawn first, so the scene's own widgets from super.paint
	 * appear on top.
	 */
	public final void paint(Graphics g)
	{
		paintOverlay(g);
		super.paint(g);
		
	}

	public final void paintOverlay(Graphics g)
	{
		GameCanvas.gameMap.paint(g);
		if (editing&& !GameCanvas.carouselMenu.stripMode)
		{
			// While placing or moving furniture, outline every tile where the item could go.
			if (previewing || movingIndex != -1)
			{
				if (selectedItem != -1)
				{
					FurnitureInfo rd = (FurnitureInfo)ImageCache.records.elementAt(selectedItem);
					if (rd.category == 2)
					{
						// wall items: highlight floor tiles directly below a wall
						for (int i = 0; i < GameMap.tiles.length; i++)
						{
							// The i >= columns test keeps the row above inside the array for tiles
							// in the first row.
							if (i >= GameMap.columns && GameMap.tiles[i] < wallThreshold && GameMap.tiles[i - GameMap.columns] >= wallThreshold)
							{
								// An offset of 2 with size 20 draws an inset outline inside the
								// 24-pixel tile, leaving room for the cursor outline.
								drawTileHighlight(g, 2+((i % GameMap.columns) * (24)), 2+((i / GameMap.columns) * (24)), 0, 20);
							}
						}
					}
					else
					{
						for (int i = 0; i < GameMap.cellTypes.length; i++)
						{
							if (GameMap.cellTypes[i] == 39)
							{
								// The cursor tile is skipped here because it gets its own outline
								// below.
								if (i % GameMap.columns != cursorX || i / GameMap.columns != cursorY)
								{
									drawTileHighlight(g, 2+((i % GameMap.columns) * (24)), 2+((i / GameMap.columns) * (24)), 0, 20);
								}
							}
						}
					}
				}
			}
			else if (selectedItem != -1)
			{
				for (int i = 0; i < GameMap.cellTypes.length; i++)
				{
					// Mode 0 outlines priced wall tiles whose index lies inside tileDefs; mode 1
					// outlines every floor tile.
					if (mode == 0 && GameMap.tiles[i] >= wallThreshold && GameMap.tiles[i] < tileDefs.length && (tileDefs[GameMap.tiles[i]].priceLuong != -1 || tileDefs[GameMap.tiles[i]].priceXu != -1) || mode == 1 && GameMap.tiles[i] < wallThreshold)
					{
						drawTileHighlight(g, 2+((i % GameMap.columns) * (24)), 2+((i / GameMap.columns) * (24)), 0, 20);
					}
				}
				// selected tile preview
				GameMap.tileSheet.drawFrame(selectedItem, (cursorX * 24)*SoftKeyScreen.scale, (cursorY * 24)*SoftKeyScreen.scale, 0, 0, g);
			}
			// The cursor outline uses colour 1 at the full 24-pixel size.
			drawTileHighlight(g, cursorX * 24, cursorY * 24, 1, 24);
		}
		GameCanvas.gameMap.paintOverlay(g);
			
		if (editing)
		{
			if (previewing && selectedItem != -1)
			{
				// The furniture preview is drawn after the map overlay, using the record's offsets
				// from the cursor tile.
				FurnitureInfo rd = (FurnitureInfo)ImageCache.records.elementAt(selectedItem);

				ImageRegion effect = ImageCache.regions[rd.regionId];
				effect.draw(g, (cursorX * 24 + rd.offsetX) * SoftKeyScreen.scale, (cursorY * 24 + rd.offsetY)*SoftKeyScreen.scale, 0);
			}
			if (!GameCanvas.carouselMenu.stripMode)
			{
				// The hand is anchored by its bottom centre at the tile's top edge plus animFrame,
				// so it bobs downward.
				g.drawImage(handImage, (cursorX * 24 + 12)*SoftKeyScreen.scale, (cursorY * 24 + animFrame)*SoftKeyScreen.scale, Graphics.BOTTOM|Graphics.HCENTER);
			}
			if (mode != -1)
			{
				// While a tile mode is active, the label and price are drawn 40 pixels above the
				// cursor, looked up in tileDefs by selectedItem.
				GameCanvas.fontSmall.drawString(g, new StringBuffer(String.valueOf(tileDefs[selectedItem].label)).append("(").append(GameCanvas.formatPrice(tileDefs[selectedItem].priceXu, tileDefs[selectedItem].priceLuong, true)).append(")").toString(), (cursorX * 24 + 12)*SoftKeyScreen.scale, ( cursorY * 24 - 40)*SoftKeyScreen.scale, 2);
			}
			// Six-step cycle, 0 through 5, advancing once per paint.
			animFrame++;
			if (animFrame > 5)
				animFrame = 0;
		}
	}
	
	/**
	 * The size-1 keeps the outline within size pixels. Size 24 at scale 2 gives a 46-wide
	 * rectangle that covers 47 pixels.
	 */
	private void drawTileHighlight(Graphics g, int tx, int ty, int colorIndex, int size)
	{
		g.setColor(colors[colorIndex]);
		g.drawRect(tx * SoftKeyScreen.scale, ty * SoftKeyScreen.scale, (size-1) * SoftKeyScreen.scale, (size-1)* SoftKeyScreen.scale);
	}

	/**
	 * Enters the player's own house with no furniture or actors. If a house area was entered
	 * before, the world packet handler is installed first.
	 */
	public final void enter(byte code, short[] layers, byte columns)
	{
		if (areaIndex != -1)
			WorldPacketHandler.install();
		areaIndex = code;
		loadArea(areaIndex, GameMidlet.player.id, layers, columns, new Vector(), new Vector());
	}

	/**
	 * tileMap.image must already be loaded, because the door test and the new tileSheet both read
	 * it.
	 */
	public final void loadArea(byte code, int id, short[] layers, byte columns, Vector items, Vector actors)
	{
		int doorX, i, p;
		areaIndex = code;
		ownerId = id;
		this.items = items;
		
		GameMap.columns = columns;
		// Rows come from the layer count; for example, 80 entries with 10 columns give 8 rows.
		GameMap.rows = (short)(layers.length / columns);
		
		GameMap.tiles = layers;
		
		// The map and camera resources are chosen by areaIndex from bases 68 and 70.
		GameCanvas.gameMap.load(68+areaIndex);
		GameMap.selectedTile = -1;
		
		doorX = -1;
		int doorCount = 0;
		for (i = 0; i < columns; i++)
		{
			for (p = 0; p < GameMap.rows; p++)
			{
				// Floor tiles become open cells (39) and wall tiles become blocked cells (48).
				if (GameMap.tiles[(p * columns + i)] < wallThreshold)
				{
					GameMap.cellTypes[(p * columns + i)] = (byte)39;
				}
				else
				{
					GameMap.cellTypes[(p * columns + i)] = (byte)48;
				}
			}
			// a bottom-row tile from the last sheet row marks the door
			if (GameMap.tiles[((GameMap.rows - 1) * columns + i)] == tileMap.image.getHeight() / (24*SoftKeyScreen.scale) - 1)
			{
				// A door tile takes the graphic of the tile above it and becomes cell type 21.
				// doorX keeps the leftmost door column in pixels.
				GameMap.tiles[((GameMap.rows - 1) * columns + i)] = GameMap.tiles[((GameMap.rows - 2) * columns + i)];
				GameMap.cellTypes[((GameMap.rows - 1) * columns + i)] = (byte)21;
				doorCount++;
				if (doorX == -1)
				{
					doorX = i * 24;
				}
			}
		}
		// homePoint is centred on the door span, 30 pixels above the bottom edge. Doors at columns
		// 4 and 5 in 8 rows give (96 + 24, 192 - 30) = (120, 162).
		homePoint = new Triple(doorX + (doorCount * 24) / 2, GameMap.rows * 24 - 30);
		GameMidlet.player.posX = homePoint.first;
		GameMidlet.player.posY = homePoint.second;
		WorldPet npc;
		// The player's pet, if present, is moved to the same spawn point.
		if ((npc = GameMap.findPet(GameMidlet.player.id)) != null)
		{
			npc.moveTo(GameMidlet.player.posX, GameMidlet.player.posY);
			npc.refresh();
		}
		Camera.updateBounds(70+areaIndex);
		// Sheet frames are 24*scale pixels, matching the scaled tiles used in drawing.
		GameMap.tileSheet = new SpriteSheet(tileMap.image, (24*SoftKeyScreen.scale), (24*SoftKeyScreen.scale));
		for (i = 0; i < actors.size(); i++)
		{
			PlayerCharacter actor;
			(actor = (PlayerCharacter)actors.elementAt(i)).startX = actor.posX;
			actor.startY = actor.posY;
			if (actor.id != GameMidlet.player.id)
				GameMap.addPlayer(actor);
		}
		int x = 0;
		int y = 0;
		for (i = 0; i < this.items.size(); i++)
		{
			Furniture fur = (Furniture)this.items.elementAt(i);
			// unplaced furniture goes to the first free floor tile
			if (fur.posX == 0 && fur.posY == 0)
			{
				// Uses the first cell still typed 39 and sends the new tile to the server. Marking
				// the footprint right away lets later unplaced items in this loop see those cells
				// as taken.
				int placed = 0;
				for (p = 0; p < GameMap.tiles.length; p++)
				{
					if (GameMap.cellTypes[p] == 39)
					{
						fur.posX = p % GameMap.columns * 24;
						fur.posY = p / GameMap.columns * 24;
						x = fur.posX;
						y = fur.posY;
						placed = 1;
						
						markFootprint(fur);
						PlayerPacketSender.getInstance().placeFurniture(fur.typeId, 0, 0, fur.posX / (24), fur.posY / (24), fur.variant);
						break;
					}
				}
				// With no open floor left, the item reuses the last position given out in this
				// loop, or (0,0) if none was.
				if (placed == 0)
				{
					fur.posX = x;
					fur.posY = y;
					PlayerPacketSender.getInstance().placeFurniture(fur.typeId, 0, 0, fur.posX / (24), fur.posY / (24), fur.variant);
				}
			}
			if (needsYOffset(fur))
			{
				fur.posY++;
			}
		}
		
		// Second pass: every item, newly placed or not, joins the map's draw list and has its
		// cells marked.
		WorldScreen.getInstance().refreshPosition();
		Vector furList = this.items;
		for (i = 0; i < furList.size(); i++)
		{
			Furniture fur = (Furniture)furList.elementAt(i);
			GameMap.furniture.addElement(fur);
			markFootprint(fur);
		}
		GameMap.sortByY(GameMap.furniture);
		enterFullScreen();
		GameCanvas.closeDialog();
	}

	/**
	 * True for an item that is not a wall item, sitting on floor directly below a wall tile. The
	 * caller then adds one pixel to posY. For a tile-aligned item that leaves posY/24 unchanged
	 * (48 becomes 49, still row 2) but moves the item within the Y sort.
	 */
	private static boolean needsYOffset(Furniture furniture)
	{
		if (ImageCache.getRecord(furniture.typeId).category != 2)
		{
			int idx = ((furniture.posY / (24)) - 1) * GameMap.columns + (furniture.posX / (24));
			if (GameMap.tiles[idx] >= wallThreshold)
			{
				if (GameMap.tiles[(furniture.posY / (24)) * GameMap.columns + (furniture.posX / (24))] < wallThreshold)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads the avatarTileMap record: a short area id, a short wall threshold, then image bytes.
	 * It also sets the static wallThreshold. Returns null when the record is missing or cannot be
	 * read.
	 */
	private TileMap loadTileMap()
	{
		
		DataInputStream dis;
		if ((dis = ImageCache.openStream("avatarTileMap")) == null)
		{
			return null;
		}
		tileMap = new TileMap();
		try
		{
			tileMap.areaId = dis.readShort();
			wallThreshold = dis.readShort();
			// available() is taken as the image length, so the whole rest of the stream is the
			// image.
			byte[] b = new byte[dis.available()];
			dis.read(b);
			tileMap.image = GameUtil.createImage(b);
			dis.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// a short or broken record: the map is asked for again
			tileMap = null;
			try { dis.close(); } catch (Exception ex) { }
		}
		return tileMap;
	}

	/**
	 * Stores a newly received sheet in the same layout that loadTileMap reads, and updates the
	 * threshold. tileMap must already exist; onLoadResult creates one before sending request -73.
	 */
	public final void saveTileMap(byte[] data, int threshold)
	{
		wallThreshold = (short)threshold;
		tileMap.image = GameUtil.createImage(data);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			dos.writeShort(tileMap.areaId);
			dos.writeShort(threshold);
			dos.write(data);
			GameUtil.saveRecord("avatarTileMap", bos.toByteArray());
			dos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// A pending invitation is followed right away and then cleared; otherwise the loading
		// dialog closes.
		if (WorldScreen.inviterId != -1)
		{
			PlayerPacketSender.getWriter().travelTo(WorldScreen.inviterId);
			WorldScreen.inviterId = -1;
		}
		else
		{
			GameCanvas.closeDialog();
		}
	}

	/**
	 * Status 0 asks a yes/no question with the server's message. Any other status ends tile
	 * editing, and status 2 also restores the snapshot taken by showTileList.
	 */
	public final void onConfirm(short status, String message)
	{
		GameCanvas.closeDialog();
		
		if (status == 0)
		{
			Vector choices = new Vector();
			choices.addElement(new MenuItem("Có", new ConfirmTilesAction(this)));
			choices.addElement(new MenuItem("Không", new RestoreTilesAction(this)));
			GameCanvas.showMenu(message, choices);
		}
		else 
		{
			GameCanvas.showMessage(message);
			
			if (status == 2)
			{
				GameMap.tiles = backupTiles;
			}
			// The snapshot is dropped for every non-zero status, whether or not it was restored.
			backupTiles = null;
			WorldPacketHandler.install();
			GameMidlet.player.posX = homePoint.first;
			GameMidlet.player.posY = homePoint.second;
			leftCommand = WorldScreen.getInstance().selectCommand;
			
			Camera.updateBounds(70+areaIndex);
		}
	}

	/**
	 * Stores the definitions, opens the tile list, then closes the loading dialog shown by
	 * loadTileDefsIfNeeded.
	 */
	public final void setTileDefs(TileInfo [] defs)
	{
		tileDefs = defs;
		showTileList();
		GameCanvas.closeDialog();
	}

	/**
	 * Counts the items anchored on the same tile, including this one. The cells are freed only
	 * when the count is exactly 1, which is why removeFurniture calls this before taking the item
	 * out of items.
	 */
	private void clearFootprint(Furniture furniture)
	{
		int c = 0;
		for (int i = 0; i < items.size(); i++)
		{
			Furniture f;
			if ((f = (Furniture) items.elementAt(i)).posX / (24) == furniture.posX / (24) && f.posY / (24) == furniture.posY / (24))
				++c;
		}
		// only free the tiles when no other item shares them
		if (c == 1)
		{
			FurnitureInfo rd = ImageCache.getRecord(furniture.typeId);
			for (int i = 0; i < rd.footprint.size(); i++)
			{
				Triple t = (Triple)rd.footprint.elementAt(i);
				// Freed cells go back to open floor (39), whatever code they held before.
				GameMap.cellTypes[(furniture.posY / (24) + t.second) * GameMap.columns + (furniture.posX / (24) + t.first)] = (byte)39;
			}
		}
	}

	// f carries tile coordinates rather than pixels
	public final void removeFurniture(Furniture f)
	{
		// Matches the first item with the same anchor tile and type; for example, f at (3,2)
		// matches an item at pixels (72,48).
		Furniture furniture = null;
		for (int idx = 0; idx < items.size(); idx++)
		{
			Furniture fur;
			if ((fur = (Furniture) items.elementAt(idx)).posX / (24) == (f.posX) && fur.posY / (24) == (f.posY) && fur.typeId == f.typeId)
			{
				furniture = fur;
				break;
			}
		}
		// Removes the item from the draw list, then frees its cells, then removes it from the
		// house list; clearFootprint needs the item still in items so that its count reaches 1.
		GameMap.furniture.removeElement(furniture);
		clearFootprint(furniture);
		items.removeElement(furniture);
		// Afterwards the world packet handler is reinstalled and the dialog closed.
		WorldPacketHandler.install();
		GameCanvas.closeDialog();
	}

	/**
	 * tileKind picks the cell code written on every footprint cell: 1 gives 38, 2 gives 67, and
	 * any other value gives 48. Each cell is an offset from the anchor tile.
	 */
	public static void markFootprint(Furniture furniture)
	{
		FurnitureInfo rd = ImageCache.getRecord(furniture.typeId);
		int flag = 48;
		if (rd.tileKind == 1)
			flag = 38;
		else if (rd.tileKind == 2)
			flag = 67;
		for ( int i = 0; i < rd.footprint.size(); i++)
		{
			Triple t = (Triple)rd.footprint.elementAt(i);
			GameMap.cellTypes[(furniture.posY / (24) + t.second) * GameMap.columns + (furniture.posX / (24) + t.first)] = (byte)flag;
		}
	}

	/**
	 * Code 0 enters an area. The cached sheet is used, or read from the record store; if it is
	 * missing or belongs to another area, request -73 is sent and the loading dialog stays open.
	 * Any other code updates friends' areas from actors, then lists friends in this area.
	 */
	public final void onLoadResult(int code, int block, short areaId, Vector actors)
	{
		if (code == 0)
		{
			GameMidlet.player.area = (byte)block;
			WorldScreen.getInstance().enterFullScreen();
			boolean mapLoaded;
			if (tileMap == null)
			{
				loadTileMap();
				if (tileMap == null || areaId != tileMap.areaId)
				{
					if (tileMap == null)
					{
						// The placeholder carries the area id so that saveTileMap can write it
						// with the received image.
						this.tileMap = new TileMap();
						this.tileMap.areaId = areaId;
					}
					PacketWriter writer;
					(writer = PlayerPacketSender.getWriter())
						.open((byte) -73);
					writer.flush();
					
					mapLoaded = false;
				}
				else
				{
					mapLoaded = true;
				}
			}
			else
			{
				mapLoaded = true;
			}
			// With the sheet in hand, a pending invitation is followed; otherwise the loading
			// dialog closes.
			if (mapLoaded)
			{
				if (WorldScreen.inviterId != -1)
				{
					PlayerPacketSender.getWriter().travelTo(WorldScreen.inviterId);
					WorldScreen.inviterId = -1;
				}
				else
				{
					GameCanvas.effectMode = 1;
					GameCanvas.closeDialog();
				}
			}
			else
			{
				GameCanvas.effectMode = 1;
			}
			return;
		}
		
		// Copies each reported area onto the matching entry in the friend list; actors not found
		// there are ignored.
		for (int i = 0; i < actors.size(); i++)
		{
			PlayerCharacter msg;
			PlayerCharacter av = FriendListScreen.findFriendById((msg = (PlayerCharacter)actors.elementAt(i)).id);
			if (msg != null && av != null)
			{
				av.area = msg.area;
			}
		}
		GameCanvas.closeDialog();
		showFriendHouses();
		return;
	}

	/**
	 * The chat input sees the key before the scene's own handling.
	 */
	public final void onKey(int itemIndex)
	{
		ChatInput.getInstance().handleKey(itemIndex, this);
		super.onKey(itemIndex);
	}

	public final void sendChat(String message)
	{
		// Blank or whitespace-only messages are not sent.
		if (message.trim().equals(""))
		{
			return;
		}
		WorldRequestSender.getInstance().sendChat(message);
	}

	/**
	 * Has three paths: request the friend list when it is absent, send command 1 when the loading
	 * flag is set, or show the friends whose area matches areaIndex.
	 */
	public final void showFriendHouses()
	{
		if (FriendListScreen.friendList == null)
		{
			GameCanvas.showLoading();
			// pendingAction 2 records what should happen once the friend list arrives.
			FriendListScreen.pendingAction = 2;
			RequestSender.getInstance().sendFriendListRequest();
		}
		else if (FriendListScreen.loading)
		{
			FriendListScreen.loading = false;
			GameCanvas.showLoading();
			PlayerPacketSender.getInstance().sendCommand(1);
		}
		else
		{
			Vector friendsHere= new Vector();
			for (int i = 0; i < FriendListScreen.friendList.size(); i++)
			{
				PlayerCharacter av;
				if ((av = (PlayerCharacter) FriendListScreen.friendList.elementAt(i)).area == areaIndex)
				{
					friendsHere.addElement(av);
				}
			}
			if (friendsHere.size() == 0)
			{
				// When the friend list screen is showing, it first returns to its previous screen,
				// then shows the message.
				if (GameCanvas.currentScene == FriendListScreen.getInstance())
					FriendListScreen.getInstance().previousScreen.enterFullScreen();
				GameCanvas.showMessage("Bạn không có bạn trong khu này.");
			}
			else
			{
				FriendListScreen.getInstance().enterFullScreen();
				FriendListScreen.items = friendsHere;
				FriendListScreen.getInstance().leftCommand = new MenuItem("Chọn", new VisitFriendHouseAction(this));
			}
		}
	}

	/**
	 * Remembers the area. If the player's area matches it or is unset (-1), offers go-home or
	 * visit-friends; otherwise goes straight to the friends list.
	 */
	public final void showHomeMenu(int mapIndex)
	{
		areaIndex = (byte)mapIndex;
		
		if (GameMidlet.player.area == mapIndex || GameMidlet.player.area == -1)
		{
			Vector menuItems = new Vector();
			menuItems.addElement(new MenuItem("Về nhà", new GoHomeAction(this)));
			menuItems.addElement(new MenuItem("Vào nhà bạn bè", new FriendHousesAction(this)));
			GameCanvas.carouselMenu.showMenu(menuItems, 2);
		}
		else
		{
			showFriendHouses();
		}
		return;
	}

	public static void requestExit()
	{
		// Asks to enter area 21 and clears the map's selected tile.
		WorldRequestSender.getInstance().sendEnterArea(21, 0);
		GameMap.selectedTile = -1;
	}

	static void setSelectedItem(HouseEditor editor, int value)
	{
		editor.selectedItem = value;
	}

	static void setMode(HouseEditor editor, int value)
	{
		editor.mode = value;
	}

	static void setSavedX(HouseEditor editor, int value)
	{
		editor.savedX = value;
	}

	static void setSavedY(HouseEditor editor, int value)
	{
		editor.savedY = value;
	}

	static void restoreEditorPosition(HouseEditor editor)
	{
		editor.restorePosition();
	}

	static void setEditing(HouseEditor editor, boolean value)
	{
		editor.editing = value;
	}

	static void finishEditing(HouseEditor editor)
	{
		editor.endEditing();
	}

	// one menu entry per distinct "category:" prefix of the shop records
	static void showCategoryMenu(HouseEditor editor)
	{
		// Skips records of category 0 and titles without a colon, and adds each prefix once;
		// titles "Chairs:Red" and "Chairs:Blue" give one "Chairs" entry.
		Vector menu = new Vector();
		for (int i = 0; i < ImageCache.records.size(); i++)
		{
			FurnitureInfo rd;
			int colon;
			if ((rd = (FurnitureInfo) ImageCache.records.elementAt(i)).category != 0 && (colon = rd.title.indexOf(":")) != -1)
			{
				int exists = 0;
				String category = rd.title.substring(0, colon);
				for (int j = 0; j < menu.size(); j++)
				{
					if (((MenuItem) menu.elementAt(j)).label.equals(category))
						exists = 1;
				}
				if (exists == 0 || menu.size() == 0)
					menu.addElement(new MenuItem(category, new CategoryAction(editor, category)));
			}
		}
		GameCanvas.carouselMenu.showMenu(menu, 2);
	}

	static TileInfo[] getTileDefs(HouseEditor editor)
	{
		return editor.tileDefs;
	}

	static void openTileList(HouseEditor editor)
	{
		editor.showTileList();
	}

	static void startEditing(HouseEditor editor)
	{
		// Turns on edit mode with pick and done keys and no centre key, and starts the cursor on
		// the player's tile.
		editor.leftCommand = new MenuItem("Chọn", new PickFurnitureAction(editor));
		editor.rightCommand = new MenuItem("Xong", new EndHouseEditAction(editor));
		editor.centerCommand = null;
		editor.editing = true;
		editor.cursorX = GameMidlet.player.posX / 24;
		editor.cursorY = GameMidlet.player.posY / 24;
		GameMap.centerOn(GameMidlet.player);
	}

	static void setMovingIndex(HouseEditor editor, int value)
	{
		editor.movingIndex = value;
	}

	static void releaseFootprint(HouseEditor editor, Furniture furniture)
	{
		// Lets an action free an item's cells, following the same shared-anchor rule as
		// clearFootprint.
		editor.clearFootprint(furniture);
	}

	static int getCursorX(HouseEditor editor)
	{
		return editor.cursorX;
	}

	static int getCursorY(HouseEditor editor)
	{
		return editor.cursorY;
	}

	static void setMoveOrigin(HouseEditor editor, Triple point)
	{
		editor.moveOrigin = point;
	}

	static boolean checkPlacement(HouseEditor editor, FurnitureInfo recordData)
	{
		// Returns true when placement is refused; a message has already been shown in that case.
		return editor.cannotPlace(recordData);
	}

	static Triple getMoveOrigin(HouseEditor editor)
	{
		return editor.moveOrigin;
	}

	static void setPreviewing(HouseEditor editor, boolean value)
	{
		editor.previewing = value;
	}

	static boolean checkYOffset(HouseEditor editor, Furniture furniture)
	{
		return needsYOffset(furniture);
	}

	static int getSavedX(HouseEditor editor)
	{
		return editor.savedX;
	}

	static void setCursorX(HouseEditor editor, int value)
	{
		editor.cursorX = value;
	}

	static int getSavedY(HouseEditor editor)
	{
		return editor.savedY;
	}

	static void setCursorY(HouseEditor editor, int value)
	{
		editor.cursorY = value;
	}

	static int getSelectedItem(HouseEditor editor)
	{
		return editor.selectedItem;
	}

	static short getWallThreshold()
	{
		return wallThreshold;
	}

	static void showCategoryItems(HouseEditor editor, String category)
	{
		// Ends any edit state first, so the shop strip opens with the normal soft keys and no
		// selection.
		editor.endEditing();
		Vector menu = new Vector();
		int width = 0;
		int height = 30;
		// Takes every record of non-zero category whose title contains the category text anywhere.
		// The cell grows to fit the widest sprite, name or price and the tallest sprite.
		for (int i = 0; i < ImageCache.records.size(); i++)
		{
			FurnitureInfo rd;
			int found = (rd = (FurnitureInfo) ImageCache.records.elementAt(i)).title.indexOf(category);
			if (rd.category != 0 && found != -1)
			{
				// The shown name is the part of the title after the first colon.
				String title = rd.title.substring(rd.title.indexOf(":") + 1);
				String priceText = GameCanvas.formatPrice(rd.priceXu, rd.priceLuong, true);
				ImageRegion sprite;
				if ((sprite = ImageCache.regions[rd.regionId]).width * SoftKeyScreen.scale > width)
					width = sprite.width * SoftKeyScreen.scale + 40;
				if (sprite.height * SoftKeyScreen.scale > height)
					height = sprite.height * SoftKeyScreen.scale + 10 + GameCanvas.fontTitle.getHeight() + GameCanvas.fontTiny.getHeight();
				if (GameCanvas.fontSmall.stringWidth(title) > width)
					width = GameCanvas.fontSmall.stringWidth(title) + 2;
				if (GameCanvas.fontTiny.stringWidth(priceText) > width)
					width = GameCanvas.fontTiny.stringWidth(priceText) + 2;
				menu.addElement(new ShopItemButton(editor, "", new ShopItemAction(editor, i, category), sprite, height, priceText, title));
			}
		}
		if (menu.size() > 0)
		{
			GameCanvas.carouselMenu.showItems(menu, GameCanvas.centerX, GameCanvas.screenHeight - height - 10, width, height);
			// The strip's back action ends house editing.
			CarouselMenu.backAction = new EndHouseEditAction(editor);
		}
	}

	static void syncCursor(HouseEditor editor)
	{
		editor.syncCursorToPlayer();
	}

	static void buyItem(HouseEditor editor, int index, String category)
	{
		FurnitureInfo rd = (FurnitureInfo) ImageCache.records.elementAt(index);
		// The buy dialog opens only if the cursor spot passes cannotPlace, which has already
		// explained any refusal.
		if (!editor.cannotPlace(rd))
		{
			GameCanvas.showBuyDialog(rd.priceXu, rd.priceLuong, new BuyFurnitureAction(editor, rd, category), new BuyFurnitureWithLuongAction(editor, rd, category), new CancelFurnitureBuyAction(editor));
		}
	}
	
}
