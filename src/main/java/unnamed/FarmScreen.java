/*
 * Runs the farm map scene. It lays the fetched plots onto the map grid, turns the player's
 * position and taps into a selected tile and a context command, and sends plot, livestock and shop
 * choices either to local effects or to FarmPacketSender requests. Farm data lives in static
 * vectors filled by enterFarm and setInventories, and static callbacks such as updatePlotValue,
 * harvestPlot and addLivestockProduce write server answers back into those same objects. A tool
 * action is a short animation: startAction sets mode and locks the player beside the target,
 * update steps frameTable, and after 21 ticks finishAction applies a till or water result. Taking
 * from another player's farm while the guard dog is chasing is queued in pendingActions and
 * replayed by leaveFarm.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class FarmScreen extends Scene {

	/**
	 * Created lazily by getInstance, so the constructor's resource loading happens on first use.
	 */
	private static FarmScreen instance;
	/**
	 * Compared with the player's id throughout to decide owner-only actions (storage, tilling) and
	 * when a harvest or collection counts as stealing.
	 */
	public static int currentFarmId;
	private String farmName;
	/**
	 * Replaced on every enterFarm. Index i belongs to block i / plotCount, cell i % plotCount, the
	 * same mapping findPlotIndex and layoutPlots use.
	 */
	private static Vector plots;
	/**
	 * Seed, supply and produce lists are the vectors handed to setInventories; addStock,
	 * plantCrop, harvestPlot and the use methods change counts in these objects in place.
	 */
	private static Vector seeds;
	private static Vector supplies;
	private static Vector produce;
	/**
	 * enterFarm replaces this list only when the current map is not 24 and the list is still
	 * empty; otherwise the existing animals are kept.
	 */
	public static Vector livestock = new Vector();
	/**
	 * Grain effects thrown by feedAnimals. Their count is subtracted from the feed stock so grains
	 * already in the air are not thrown or shown again; it is cleared on entering another player's
	 * farm.
	 */
	public static Vector foodQueue = new Vector();
	public static Image[] plotMarkImages;
	public static Image[] nestImages;
	public static Image buyLandImage;
	public static Image coinImage;
	public static SpriteSheet supplyIcons;
	public static SpriteSheet animalIcons;
	public static SpriteSheet plotMarkIcons;
	public static SpriteSheet troughSprite;
	public static SpriteSheet bowlSprite;
	public static SpriteSheet bucketSprite;
	public static SpriteSheet actionSprite;
	public static SpriteSheet badgeSprite;
	/**
	 * Top-left tile of each plot block; enterFarm fills four blocks at (1,2), (8,2), (1,5) and
	 * (8,5).
	 */
	public Point[] plotCoords;
	/**
	 * Deferred steal callbacks, run in order by leaveFarm; resetFarm drops them instead.
	 */
	private Vector pendingActions;
	/**
	 * Tile values a plot cell can carry: index 1 is the cleared state finishAction sets after
	 * tilling and onPlotTapped checks before offering seeds, 2 an empty plot, 3 a crop with
	 * plot.dry set, 4 a crop without it; index 0 stops layoutPlots when found on a cell past the
	 * owned plots.
	 */
	private byte[] plotStates = {33, 34, 35, 36, 37};
	/**
	 * Plot tile in front of the player, or (-1,-1) when none; update rewrites it every frame on
	 * maps other than 25.
	 */
	public static Point selectedTile;
	public static Point nameTile;
	/**
	 * Current tool action, -1 when idle, and the row of frameTable to animate. Values seen here: 0
	 * tilling, 1 watering, 2 fertilizer (item 101), 3 items 102/103, 4 curing a selected animal.
	 */
	public static byte mode = -1;
	public static byte animFrame;
	/**
	 * Tile the running action works on; mode 4 takes the selected animal's tile instead of
	 * selectedTile.
	 */
	private Point targetTile;
	/**
	 * Cycles 0..9 once per update and picks the column of frameTable.
	 */
	private int animStep;
	/**
	 * Each block holds 12 cells laid out 6 wide, so it is two rows tall; cell 7 sits at (x+1, y+1)
	 * from the block corner.
	 */
	private static int plotCount = 12;
	private static int columnCount = 6;
	/**
	 * Counts updates while an action runs; finishAction fires when it passes 20, i.e. on the 21st
	 * update.
	 */
	private int ticks;
	/**
	 * Time of the last farm refresh request; update asks for a new copy after 300 s. useSupply
	 * also resets it when fertilizer is used.
	 */
	public long lastTick;
	/**
	 * Counts updates between random livestock status bubbles.
	 */
	private static int livestockTimer = 0;

	/**
	 * One row per mode, ten animStep columns; each frame holds for five steps, so mode 2 shows
	 * frame 4 for steps 0..4 then frame 5 for steps 5..9.
	 */
	private static final byte[][] frameTable = {
		{0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
		{2, 2, 2, 2, 2, 3, 3, 3, 3, 3},
		{4, 4, 4, 4, 4, 5, 5, 5, 5, 5},
		{6, 6, 6, 6, 6, 7, 7, 7, 7, 7},
		{8, 8, 8, 8, 8, 9, 9, 9, 9, 9},
	};

	private static MenuItem actionButton;
	private static MenuItem menuButton;
	private static MenuItem animalMenuButton;
	private static MenuItem troughButton = new MenuItem("Cho ăn", new FarmMenuAction(6));
	/**
	 * Result of findTrough for the player's current spot; read by the trough button's action.
	 */
	static int troughKind;
	public static SpriteSheet[][] animalSprites;
	/**
	 * Unscaled frame width and height per animal sheet, indexed type * 3 + stage. Type 1 stage 2
	 * uses entry 5, 37 x 28; type 3 has a single stage and uses entry 9.
	 */
	private static byte[][] animalFrameSizes = {
		{13, 13}, {15, 14}, {19, 18}, {29, 22}, {32, 25}, {37, 28}, {22, 15}, {24, 18}, {29, 23}, {28, 23}
	};
	/**
	 * Start time of the action animation in 100 ms units; -1 while no action animation is running.
	 */
	private long lastMoveTick = -1L;
	/**
	 * Set when a tap lands on a plot cell; tick clears it once the player stands at lockX/lockY
	 * and resets facing to 0.
	 */
	private boolean dragging;
	/**
	 * Counts 0..7 and moves the selection arrow down by cursorFrame / 2, so it bobs 0..3 pixels.
	 */
	private int cursorFrame = 0;

	/**
	 * Returns the shared screen, creating it on first call.
	 */
	public static FarmScreen getInstance() {
		if (instance == null) {
			instance = new FarmScreen();
		}
		return instance;
	}

	public final void enterFullScreen() {
		super.enterFullScreen();
	}

	/**
	 * Loads the shared farm art once; the actionSprite check makes repeat calls return early until
	 * releaseImages nulls it. Each PackedResources.open is closed with dispose before the next
	 * archive is opened.
	 */
	public static void loadImages() {
		if (actionSprite != null) {
			return;
		}
		// Four rows for animal kinds 50..53; enterFarm fills each row and sheet lazily.
		animalSprites = new SpriteSheet[4][];
		PackedResources.open("/home.av");
		buyLandImage = PackedResources.loadImage("buyLand");
		PackedResources.dispose();
		PackedResources.open("/farm.av");
		actionSprite = SpriteSheet.load("cut", 24 * SoftKeyScreen.scale, 24 * SoftKeyScreen.scale);
		supplyIcons = SpriteSheet.load("vp", 16 * SoftKeyScreen.scale, 16 * SoftKeyScreen.scale);
		plotMarkImages = new Image[2];
		plotMarkImages[0] = PackedResources.loadImage("w");
		plotMarkImages[1] = PackedResources.loadImage("g");
		plotMarkIcons = SpriteSheet.load("wg", 13 * SoftKeyScreen.scale, 9 * SoftKeyScreen.scale);
		animalIcons = SpriteSheet.load("igs", 16 * SoftKeyScreen.scale, 16 * SoftKeyScreen.scale);
		// the troughs are on every farm's map, with or without the animals
		troughSprite = SpriteSheet.load("m", 27 * SoftKeyScreen.scale, 17 * SoftKeyScreen.scale);
		bowlSprite = SpriteSheet.load("tc", 13 * SoftKeyScreen.scale, 13 * SoftKeyScreen.scale);
		PackedResources.dispose();
	}

	/**
	 * Loads nest, bucket, coin and badge art and builds the soft-key buttons. The button fields
	 * are static, so each construction replaces them with buttons bound to the new instance.
	 */
	public FarmScreen() {
		PackedResources.open("/farm.av");
		nestImages = new Image[2];
		nestImages[0] = PackedResources.loadImage("oga");
		nestImages[1] = PackedResources.loadImage("tg");
		bucketSprite = SpriteSheet.load("ts", 11 * SoftKeyScreen.scale, 14 * SoftKeyScreen.scale);
		PackedResources.dispose();
		// Label stays empty; update places this button in centerCommand when a plot is in front of
		// the player.
		actionButton = new MenuItem("", new TapPlotAction(this));
		menuButton = new MenuItem("Menu", new OpenFarmMenuAction(this));
		animalMenuButton = new MenuItem("", new AnimalMenuAction(this));
		leftCommand = menuButton;
		PackedResources.open("/farm.av");
		coinImage = PackedResources.loadImage("coin");
		badgeSprite = SpriteSheet.load("iB", 9 * SoftKeyScreen.scale, 13 * SoftKeyScreen.scale);
		PackedResources.dispose();
	}

	/**
	 * Builds the in-farm menu: the world event command, four farm items mapped to FarmMenuAction
	 * codes 2..5 in list order, then the exit item.
	 */
	public final void showFarmMenu() {
		Vector menu = new Vector();
		menu.addElement(WorldScreen.getInstance().eventCommand);
		MenuItem exitItem = new MenuItem("Thoát", new LeaveFarmAction(this));
		String[] farmItems = {"Cửa hàng", "Nhà kho", "Lấy trứng", "Vắt sữa"};
		for (int i = 0; i < farmItems.length; ++i) menu.addElement(new MenuItem(farmItems[i], new FarmMenuAction(i + 2)));
		// Exit is left out only when GuardDog.alarmed is set while on map 24; on any other map it
		// is always added.
		if (!GuardDog.alarmed || GameMap.mapId != 24) {
			menu.addElement(exitItem);
		}
		main.GameCanvas.carouselMenu.showMenu(menu, 0);
	}

	/**
	 * Shows the loading screen and asks for screen 8; the scene change follows the server's
	 * answer.
	 */
	protected static void exitFarm() {
		main.GameCanvas.showLoading();
		RequestSender.getInstance().requestScreen(8);
	}

	/**
	 * Handles a tap on the selected tile. An empty plot gets the plot menu, or the seed menu once
	 * it is in the cleared state. On maps other than 25 the cell just past the last owned plot
	 * asks for a land price, a ripe crop is harvested or stolen, and a growing crop gets the plot
	 * menu.
	 */
	protected final void onPlotTapped() {
		int index;
		if ((index = this.findPlotIndex(selectedTile.x, selectedTile.y)) < plots.size()) {
			FarmPlot plot;
			if ((plot = (FarmPlot) plots.elementAt(index)).cropId == -1 && plot.state != this.plotStates[1]) {
				this.showPlotMenu(plot);
				return;
			}

			if (plot.cropId == -1 && plot.state == this.plotStates[1]) {
				this.showSeedMenu();
				return;
			}
		}

		// Tapping the cell right after the last plot, where layoutPlots puts the buy-land marker,
		// asks the server for the price of a new plot.
		if (GameMap.mapId != 25) {
			int tappedIndex = this.findPlotIndex(selectedTile.x, selectedTile.y);
			int plotTotal = plots.size();
			if (tappedIndex - plotTotal == 0) {
				main.GameCanvas.showMessage("Đang lấy giá ô đất.");
				FarmPacketSender.getInstance().requestLandPrice(currentFarmId);
			}

			if (tappedIndex < plotTotal) {
				FarmPlot tapped;
				if ((tapped = (FarmPlot) plots.elementAt(tappedIndex)).cropId == -1) {
					this.showSeedMenu();
					return;
				}

				// layoutPlots caps a growing crop at level 5 and uses 6 for an expired or fully
				// taken one, so only level 5 can be harvested here.
				if (tapped.level == 5) {
					int ripeIndex = this.findPlotIndex(selectedTile.x, selectedTile.y);
					FarmPlot ripe = (FarmPlot) plots.elementAt(ripeIndex);
					if (GameMidlet.player.id != currentFarmId) {
						// harvesting someone else's farm counts as stealing
						GuardDog.alarmed = true;
						// The first steal sets taken to 20, so a second tap on the same plot hits
						// this check and is refused until fresh plot data arrives.
						if (ripe.taken >= 20) {
							main.GameCanvas.showMessage("Đừng tham lam quá.");
							return;
						}

						ripe.taken = 20;
						main.GameCanvas.addTextEffect("ăn trộm", ripe.x * GameMap.tileSize + 11, ripe.y * GameMap.tileSize, -1, 1, -1);
						// While the dog is chasing, the harvest request is not sent now;
						// StealCropAction waits in pendingActions until leaveFarm runs it.
						if (GuardDog.chaseTicks > 0) {
							if (this.pendingActions == null) {
								this.pendingActions = new Vector();
							}

							this.pendingActions.addElement(new StealCropAction(this, ripeIndex));
							return;
						}
					}

					FarmPacketSender.getInstance().sendFarmHarvest(currentFarmId, ripeIndex);
				} else {
					this.showPlotMenu(tapped);
				}
			}
		}
	}

	/**
	 * Lists each seed as "name(count)" and binds PlantSeedAction to its index in seeds, so that
	 * order must not change while the menu is open.
	 */
	private void showSeedMenu() {
		if (seeds.size() == 0) {
			main.GameCanvas.showMessage("Kho đã hết giống.");
		} else {
			Vector menu = new Vector();

			for (int i = 0; i < seeds.size(); ++i) {
				Item seed;
				menu.addElement(new PlotSeedItem(this, (seed = (Item) seeds.elementAt(i)).name + "(" + seed.count + ")", new PlantSeedAction(this, i), seed));
			}

			// The carousel is centred horizontally, one scaled tile plus 10 pixels above the
			// bottom edge, with square scaled-tile cells; showPlotMenu and showAnimalMenu use the
			// same layout.
			main.GameCanvas.carouselMenu.showItems(menu, main.GameCanvas.centerX, main.GameCanvas.screenHeight - GameMap.tileSize * SoftKeyScreen.scale - 10, GameMap.tileSize * SoftKeyScreen.scale, GameMap.tileSize * SoftKeyScreen.scale);
		}
	}

	/**
	 * Offers the two currencies for a new plot plus the shared no command.
	 */
	public final void showLandBuyMenu(String title) {
		Vector menu = new Vector();
		menu.addElement(new MenuItem("xu", new BuyLandXuAction(this)));
		menu.addElement(new MenuItem("lượng", new BuyLandLuongAction(this)));
		menu.addElement(main.GameCanvas.noCommand);
		main.GameCanvas.showMenu(title, menu);
	}

	/**
	 * Builds the carousel for a non-ripe plot: tilling, watering, then one entry for each of items
	 * 101..103 held in supplies.
	 */
	private void showPlotMenu(FarmPlot plot) {
		Vector menu = new Vector();
		PlotWaterItem waterItem = new PlotWaterItem(this, "Tưới nước", new WaterPlotAction(this));
		// Tilling is offered on the owner's farm, or on any farm when the plot is empty or its
		// crop has expired (level 6 or more).
		if (currentFarmId == GameMidlet.player.id || plot.cropId == -1 || plot.level >= 6) {
			menu.addElement(new TillMenuItem(this, "Làm đất", new ConfirmTillAction(this, plot)));
		}

		menu.addElement(waterItem);

		for (int i = 0; i < 3; ++i) {
			Item supply;
			if ((supply = Item.findById(supplies, i + 101)) != null) {
				String label = supply.name + "(" + supply.count + ")";
				// i (0..2) is passed alongside the item so the entry and its action know which of
				// the three supplies it is.
				menu.addElement(new PlotSupplyItem(this, label, new UseSupplyAction(this, supply, i), i));
			}
		}

		main.GameCanvas.carouselMenu.showItems(menu, main.GameCanvas.centerX, main.GameCanvas.screenHeight - GameMap.tileSize * SoftKeyScreen.scale - 10, GameMap.tileSize * SoftKeyScreen.scale, GameMap.tileSize * SoftKeyScreen.scale);
	}

	/**
	 * Uses a medicine on the selected animal, refusing when it would do nothing, then sends the
	 * use request and takes one from the local stock, dropping the item at zero.
	 */
	protected final void useMedicine(Item item) {
		if (GameMap.selectedActor != null) {
			FarmAnimal animal = FarmAnimal.findById(livestock, ((Walker) GameMap.selectedActor).id);
			switch (item.id) {
				case 104:
					if (animal.power == 100) {
						main.GameCanvas.showMessage("Không cần thuốc bổ");
						return;
					}
					break;
				case 105:
				case 106:
					// Items 105 and 106 map to sick[0] and sick[1]. A cure resets the animal
					// locally and plays the mode 4 animation at its tile; item 104 plays none.
					if (!animal.sick[item.id - 105]) {
						main.GameCanvas.showMessage("Không có bệnh");
						return;
					}

					animal.reset();
					this.startAction((byte) 4);
			}

			// Any other item id skips the checks above and is sent as is.
			FarmPacketSender.getInstance().sendUseItem(currentFarmId, ((Walker) GameMap.selectedActor).id, item.id);
			--item.count;
			if (item.count <= 0) {
				supplies.removeElement(item);
			}

		}
	}

	/**
	 * Applies supply itemId to the plot in front of the player. Only a plot holding a crop at
	 * level 5 or below accepts it; each item checks the flag it affects before the request is
	 * sent.
	 */
	protected final void useSupply(int itemId) {
		int index;
		if ((index = this.findPlotIndex(selectedTile.x, selectedTile.y)) < plots.size() && supplies.size() != 0) {
			Item supply;
			if ((supply = Item.findById(supplies, itemId)).count <= 0) {
				return;
			}

			FarmPlot plot;
			if ((plot = (FarmPlot) plots.elementAt(index)).cropId != -1 && plot.level <= 5) {
				if (supply.id == 102) {
					if (!plot.hasPests) {
						main.GameCanvas.showMessage("Không có sâu.");
						return;
					}

					this.startAction((byte) 3);
				}

				if (supply.id == 103) {
					if (!plot.hasGrass) {
						main.GameCanvas.showMessage("Không có cỏ.");
						return;
					}

					this.startAction((byte) 3);
				}

				if (supply.id == 101) {
					if (plot.fertilizer >= 100) {
						main.GameCanvas.showMessage("Cây đã đủ phân.");
						return;
					}

					// Restarting lastTick here pushes the next periodic farm refresh 300 s into
					// the future.
					this.lastTick = System.currentTimeMillis();
					this.startAction((byte) 2);
				}

				// The plot's own flags are not changed here; updatePlotValue clears them when the
				// server answers.
				FarmPacketSender.getInstance().sendUseItem(currentFarmId, index, supply.id);
				--supply.count;
				if (supply.count <= 0) {
					supplies.removeElement(supply);
				}
			} else {
				main.GameCanvas.showMessage("Không có cây.");
			}
		}
	}

	/**
	 * Applies a server answer for a plot item. For 101 it floats the change in fertilizer over the
	 * plot before storing the new value: 60 to 80 shows "+20", 80 to 60 shows "-20", since
	 * String.valueOf already adds the minus sign.
	 */
	public static void updatePlotValue(int index, int itemId, byte value) {
		FarmPlot plot = (FarmPlot) plots.elementAt(index);
		switch (itemId) {
			case 101:
				if (plot.fertilizer != value) {
					String text = "";
					if (value - plot.fertilizer > 0) {
						text = text + "+";
					}
					text = text + String.valueOf(value - plot.fertilizer);
					main.GameCanvas.addTextEffect(text, plot.x * GameMap.tileSize + GameMap.tileSize / 2, plot.y * GameMap.tileSize - GameMap.tileSize / 2, -1, 0, -1);
				}
				plot.fertilizer = value;
				break;
			case 102:
				plot.hasPests = false;
				break;
			case 103:
				plot.hasGrass = false;

		}
	}

	/**
	 * Same pattern for an animal: item 104 floats the change in power, items 105/106 clear
	 * sick[0]/sick[1]. An id not found in livestock is ignored.
	 */
	public static void updateLivestockStat(int animalId, int itemId, byte value) {
		FarmAnimal animal;
		if ((animal = FarmAnimal.findById(livestock, animalId)) != null) {
			switch (itemId) {
				case 104:
					if (animal.power != value) {
						String text = "";
						if (value - animal.power > 0) {
							text = text + "+";
						}

						text = text + String.valueOf(value - animal.power);
						main.GameCanvas.addTextEffect(text, animal.posX, animal.posY - 30, -1, 0, -1);
					}
					animal.power = value;
					return;
				case 105:
				case 106:
					animal.sick[itemId - 105] = false;

			}
		}
	}

	/**
	 * Scans the blocks for the one covering the tile and returns block * 12 + cell, or -1 when
	 * none does. With block 1 at (8,2), tile (10,3) gives cell 2 + 6 = 8 and index 20. The index
	 * can reach plots.size() or beyond, which callers compare against.
	 */
	private int findPlotIndex(int tileX, int tileY) {
		for (int block = 0; block < this.plotCoords.length; ++block) {
			for (int cell = 0; cell < plotCount; ++cell) {
				int cellX = this.plotCoords[block].x + cell % columnCount;
				int cellY = this.plotCoords[block].y + cell / columnCount;
				if (tileX == cellX && tileY == cellY) {
					return block * plotCount + cell;
				}
			}
		}

		return -1;
	}

	/**
	 * Starts a tool action: sets mode, clears the player's own movement targets and fixes
	 * lockX/lockY beside the target tile so the player stands next to it during the animation.
	 */
	private void startAction(byte action) {
		mode = action;
		GameMidlet.player.startX = -1;
		GameMidlet.player.startY = -1;
		GameMidlet.player.targetTileY = -1;
		if (mode == 4) {
			// Pixel position divided by tileSize gives the tile the selected animal stands on.
			this.targetTile = new Point(GameMap.selectedActor.posX / GameMap.tileSize, GameMap.selectedActor.posY / GameMap.tileSize);
		} else {
			this.targetTile = new Point(selectedTile.x, selectedTile.y);
		}

		// Y locks to the middle of the tile row; X locks to the tile's right edge when facing left
		// and its left edge otherwise.
		GameMidlet.player.lockY = this.targetTile.y * GameMap.tileSize + GameMap.tileSize / 2;
		if (GameMidlet.player.facing == Walker.FACE_LEFT) {
			GameMidlet.player.lockX = this.targetTile.x * GameMap.tileSize + GameMap.tileSize;
		} else {
			GameMidlet.player.lockX = this.targetTile.x * GameMap.tileSize;
		}

	}

	/**
	 * Marks every block cell as cell type 51, the value update and tick test for plot cells, then
	 * places plot sprites and sets their tiles. Cells past the owned plots get the buy-land marker
	 * (first one only) and tile 4, until a cell already holding plotStates[0] ends the layout
	 * early.
	 */
	private void layoutPlots() {
		for (int block = 0; block < this.plotCoords.length; ++block) {
			for (int cell = 0; cell < plotCount; ++cell) {
				int cellX = this.plotCoords[block].x + cell % columnCount;
				int cellY = this.plotCoords[block].y + cell / columnCount;
				GameMap.setCell(cellX, cellY, (byte) 51);
				if (block * plotCount + cell < plots.size()) {
					FarmPlot plot;
					(plot = (FarmPlot) plots.elementAt(block * plotCount + cell)).x = cellX;
					plot.y = cellY;
					plot.posX = cellX * GameMap.tileSize + GameMap.tileSize / 2;
					plot.posY = cellY * GameMap.tileSize + 18;
					if (plot.cropId == -1) {
						plot.state = this.plotStates[2];
					} else {
						CropDefinition crop;
						// Growth time splits into five equal stages in minutes. With growHours 10
						// a stage is 120 minutes, so progress 300 gives level 2; the level is
						// capped at 5.
						int stageTime = (crop = ItemRegistry.findSprite(plot.cropId)).growHours * 60 / 5;
						plot.level = plot.progress / stageTime;
						if (plot.level >= 5) {
							plot.level = 5;
						}

						// Level 6 marks a crop that can no longer be harvested: negative progress,
						// more than harvestHours past full growth, fully taken (harvestPlot sets
						// taken to 100) or a negative level.
						if (plot.progress < 0 || plot.progress - crop.growHours * 60 > crop.harvestHours * 60 || plot.taken == 100 || plot.level < 0) {
							plot.level = 6;
						}

						if (plot.dry) {
							plot.state = this.plotStates[3];
						} else {
							plot.state = this.plotStates[4];
						}
					}

					GameMap.sprites.addElement(plot);
					GameMap.tiles[cellY * GameMap.columns + cellX] = plot.state;
				} else {
					// Only the first free cell, index plots.size(), gets the marker; onPlotTapped
					// treats that same index as a land purchase.
					if (block * plotCount + cell == plots.size()) {
						GameMap.sprites.addElement(new MapItem(-3, cellX * GameMap.tileSize + 20, cellY * GameMap.tileSize + 20, buyLandImage.getWidth()));
					}

					if (GameMap.tiles[cellY * GameMap.columns + cellX] == this.plotStates[0]) {
						GameMap.setSprites(GameMap.sprites);
						return;
					}

					// The tile is rewritten only after the plotStates[0] check, so the check sees
					// the map's loaded value.
					GameMap.tiles[cellY * GameMap.columns + cellX] = 4;
				}
			}
		}

		GameMap.setSprites(GameMap.sprites);
	}

	/**
	 * Runs every frame: advances the action animation, refreshes the farm every 300 s on map 24,
	 * updates the map, picks the tile in front of the player and the centre command, starts the
	 * action walk-and-swing, and now and then shows a livestock status bubble.
	 */
	public final void update() {
		++this.animStep;
		if (this.animStep >= 10) {
			this.animStep = 0;
		}

		// After ticks passes 20 the action ends, so each tool action lasts 21 updates, about two
		// animStep cycles.
		if (mode != -1) {
			animFrame = frameTable[mode][this.animStep];
			++this.ticks;
			if (this.ticks > 20) {
				this.ticks = 0;
				this.finishAction();
			}
		}

		if (GameMap.mapId == 24) {
			long elapsedSeconds = (System.currentTimeMillis() - this.lastTick) / 1000L;
			if (elapsedSeconds > 300L) {
				this.lastTick = System.currentTimeMillis();
				FarmPacketSender.getInstance().requestFarm(currentFarmId);
			}
		}

		main.GameCanvas.gameMap.update();
		// stealing hides "Thoát" only while a guard dog chases the thief
		if (GuardDog.chaseTicks == 0) {
			GuardDog.alarmed = false;
		}

		// The tile looked at is 23 pixels ahead of the player in the facing direction, in pixel
		// terms divided by tileSize.
		if (GameMap.mapId != 25) {
			int tileX;
			if (GameMidlet.player.facing == Walker.FACE_LEFT) {
				tileX = (GameMidlet.player.posX - 23) / GameMap.tileSize;
			} else {
				tileX = (GameMidlet.player.posX + 23) / GameMap.tileSize;
			}

			int tileY = GameMidlet.player.posY / GameMap.tileSize;
			byte cell = GameMap.cellTypes[tileY * GameMap.columns + tileX];
			int index = this.findPlotIndex(tileX, tileY);
			// Only plot cells select a tile; while tilling or watering runs (mode 0 or 1) no
			// centre command is offered so the action cannot be restarted.
			if (cell == 51 && index <= plots.size()) {
				selectedTile.x = tileX;
				selectedTile.y = tileY;
				if (mode == 0 || mode == 1) {
					this.centerCommand = null;
				} else {
					this.centerCommand = actionButton;
				}
			} else {
				// Leaving the plots removes only this screen's own buttons from centerCommand,
				// then the trough button is offered if a trough is near and nothing else holds the
				// slot.
				if (this.centerCommand == actionButton || this.centerCommand == troughButton) {
					this.centerCommand = null;
				}

				selectedTile.x = -1;
				selectedTile.y = -1;
				troughKind = findTrough();
				if (troughKind != 0 && this.centerCommand == null) {
					this.centerCommand = troughButton;
				}
			}

			// A selected animal takes the empty centre slot and gets cancel on the right; both are
			// cleared again once the selection is gone.
			if (GameMap.selectedActor != null && this.centerCommand == null) {
				if (this.rightCommand == null) {
					this.rightCommand = GameMap.cancelCommand;
				}

				this.centerCommand = animalMenuButton;
			}

			if (GameMap.selectedActor == null && this.centerCommand == animalMenuButton) {
				this.centerCommand = null;
				this.rightCommand = null;
			}
		}

		startMove:
		{
			// Runs once per action, when the player is idle: records the start time, faces the
			// target and adds the -2 marker sprite that finishAction removes.
			if (mode != -1 && this.lastMoveTick == -1L && GameMidlet.player.state == 0) {
				this.lastMoveTick = System.currentTimeMillis() / 100L;
				int index = -1;
				if (this.targetTile != null) {
					index = this.findPlotIndex(this.targetTile.x, this.targetTile.y);
				}

				if (mode == 4) {
					index = 0;
				}

				if (this.targetTile.x * GameMap.tileSize < GameMidlet.player.posX) {
					GameMidlet.player.facing = Walker.FACE_LEFT;
				} else {
					GameMidlet.player.facing = 0;
				}

				GameMidlet.player.savedFacing = GameMidlet.player.facing;
				// A target that is no plot ends the action at once; mode 4 forces index 0 so an
				// animal target still animates.
				if (index == -1) {
					this.finishAction();
					break startMove;
				}

				BaseSprite marker = new MapItem(-2, GameMidlet.player.posX, GameMidlet.player.posY - 5, actionSprite.width);
				GameMap.sprites.addElement(marker);
				int offset = 0;
				// For tilling the marker sits 3 pixels higher and 5 pixels further out from the
				// player.
				if (mode == 0) {
					offset = 5;
					marker.posY = GameMidlet.player.posY - 8;
				}

				if (GameMidlet.player.facing == 0) {
					marker.posX = GameMidlet.player.posX + 10 + offset;
				} else {
					marker.posX = GameMidlet.player.posX - 10 - offset;
				}
			}

			// For modes 0, 1 and 2 the player alternates between state 0 and 6 every three 100 ms
			// units, about every 300 ms, until finishAction resets it.
			if (this.lastMoveTick != -1L && (mode == 1 || mode == 0 || mode == 2) && System.currentTimeMillis() / 100L - this.lastMoveTick > 2L) {
				this.lastMoveTick = System.currentTimeMillis() / 100L;
				if (GameMidlet.player.state == 6) {
					GameMidlet.player.setState((byte) 0);
				} else {
					GameMidlet.player.setState((byte) 6);
				}
			}
		}

		// The counter resets when it passes 250, so one random animal is checked every 251
		// updates; its problems are joined with ", " and shown only if there is at least one.
		if (GameMap.mapId == 24 && livestock.size() > 0 && ++livestockTimer > 250) {
			livestockTimer = 0;
			int pick = GameUtil.randomBelow(livestock.size());
			FarmAnimal animal = (FarmAnimal) livestock.elementAt(pick);
			String status = "";
			if (animal.sick[0]) {
				status = status + "Bị tiêu chảy";
			}

			if (animal.sick[1]) {
				if (!status.equals("")) {
					status = status + ", ";
				}

				status = status + "Bị cúm";
			}

			if (animal.hungry) {
				if (!status.equals("")) {
					status = status + ", ";
				}

				status = status + "Đói bụng";
			}

			if (animal.power < 20) {
				if (!status.equals("")) {
					status = status + ", ";
				}

				status = status + "Mệt quá";
			}

			if (!status.equals("")) {
				animal.speechBubble = new SpeechBubble(25, status);
				animal.speechBubble.setPosition(animal.posX, animal.posY - 45);
			}
		}

	}

	// the trough beside the player: 1..3 for the map objects -4..-6 (cow, pig, dog), 0 when there is none
	private static int findTrough() {
		// The first sprite in list order of type -4..-6 within one tileSize of the player wins.
		for (int i = 0; i < GameMap.sprites.size(); ++i) {
			MapItem item = (MapItem) GameMap.sprites.elementAt(i);
			if (item.type <= -4 && item.type >= -6 && GameUtil.distance(GameMidlet.player.posX, GameMidlet.player.posY, item.posX, item.posY) < GameMap.tileSize) {
				return -3 - item.type;
			}
		}
		return 0;
	}

	/**
	 * Ends a tool action: removes every -2 marker, finds the plot at targetTile by comparing plot
	 * coordinates, and applies the local result for tilling or watering. When no plot matches, as
	 * with an animal target, only the mode and player state are reset.
	 */
	private void finishAction() {
		for (int i = 0; i < GameMap.sprites.size(); ++i) {
			MapItem sprite;
			if ((sprite = (MapItem) GameMap.sprites.elementAt(i)).type == -2) {
				GameMap.sprites.removeElementAt(i);
				if (i > 0) {
					--i;
				}
			}
		}

		this.lastMoveTick = -1L;
		int index = -1;
		if (this.targetTile != null) {
			int tileX = this.targetTile.x;
			int tileY = this.targetTile.y;
			int size = plots.size();
			int found = 0;

			while (true) {
				if (found >= size) {
					found = -1;
					break;
				}

				FarmPlot candidate = (FarmPlot) plots.elementAt(found);
				if (candidate.x != tileX || candidate.y != tileY) {
					++found;
					continue;
				}
				break;
			}

			index = found;
		}

		// Both paths end with mode -1 and the player in state 0, which lets tick pass input to the
		// player again.
		if (index == -1) {
			mode = -1;
			GameMidlet.player.state = 0;
			GameMidlet.player.startX = 0;
		} else {
			FarmPlot plot = (FarmPlot) plots.elementAt(index);
			switch (mode) {
				case 0:
					plot.state = this.plotStates[1];
					plot.level = 0;
					GameMap.tiles[plot.y * GameMap.columns + plot.x] = plot.state;
					// Tilling tells the server to clear the plot (seed -1) only when a crop was
					// there; cropId is cleared after the check so the test sees the old crop.
					if (plot.cropId != -1) {
						FarmPacketSender.getInstance().sendPlant(currentFarmId, index, -1);
					}

					plot.cropId = -1;
					break;
				// Watering sends item 100 for the plot; modes 2..4 change nothing here, since
				// their results arrive through updatePlotValue or updateLivestockStat.
				case 1:
					plot.state = this.plotStates[4];
					plot.dry = false;
					GameMap.tiles[plot.y * GameMap.columns + plot.x] = plot.state;
					FarmPacketSender.getInstance().sendUseItem(currentFarmId, index, 100);
			}

			this.targetTile = null;
			mode = -1;
			GameMidlet.player.startX = 0;
			GameMidlet.player.state = 0;
		}
	}

    /**
     * Handles pointer taps on touch screens, key 5 as a shortcut to the left command on map 24,
     * then the base scene, map and, only while no action runs, the player's input.
     */
    public final void tick() {
        if (((Canvas) main.GameCanvas.instance).hasPointerEvents()) {
            // The drag is finished once the player stops exactly at its lock position with startX
            // 0.
            if (this.dragging && GameMidlet.player.startX == 0 && GameMidlet.player.posX == GameMidlet.player.lockX && GameMidlet.player.posY == GameMidlet.player.lockY) {
                this.dragging = false;
                GameMidlet.player.facing = 0;
            }

            // Pointer coordinates are screen-relative; adding the camera offset and dividing by
            // the scaled tile size gives the tapped tile.
            if (main.GameCanvas.pointerJustReleased) {
                int worldX = main.GameCanvas.pointerX + Camera.curX;
                int worldY = main.GameCanvas.pointerY + Camera.curY;
                int cellSize = GameMap.tileSize * SoftKeyScreen.scale;
                // A second tap on the already selected tile runs the centre command; any other tap
                // on a plot cell moves the pointer one tile left and starts a drag.
                if (this.centerCommand == null || selectedTile == null || worldX / cellSize != selectedTile.x || worldY / cellSize != selectedTile.y) {
                    byte cell;
                    if ((cell = GameMap.cellTypes[worldY / cellSize * GameMap.columns + worldX / cellSize]) == 51) {
                        main.GameCanvas.pointerStartX = main.GameCanvas.pointerX -= GameMap.tileSize;
                        this.dragging = true;
                    }
                } else {
                    this.centerCommand.action.run();
                }
            }
        }

        if (main.GameCanvas.pressedKeys[5] && GameMap.mapId == 24 && leftCommand != null && centerCommand == null) {
            leftCommand.action.run();
        }

        super.tick();
        main.GameCanvas.gameMap.handleInput();
        // During an action the player ignores input, so it stays at the locked spot.
        if (mode == -1) {
            GameMidlet.player.handleInput();
        }
    }

	/**
	 * The map and overlay are drawn first so the base scene paints over them.
	 */
	public final void paint(Graphics g) {
		this.paintOverlay(g);
		super.paint(g);
	}

	/**
	 * Draws the map, then on map 24 the bobbing arrow over the selected tile and the farm owner's
	 * name near nameTile, then resets the clip.
	 */
	public final void paintOverlay(Graphics g) {
		main.GameCanvas.gameMap.paint(g);
		main.GameCanvas.gameMap.paintOverlay(g);

		if (selectedTile != null && selectedTile.x != -1 && GameMap.mapId == 24) {
			if (this.cursorFrame >= 8) {
				this.cursorFrame = 0;
			}

			// Anchor 3 combines HCENTER and VCENTER, so the arrow is centred half a tile across
			// and 4 pixels above the tile's top.
			g.drawImage(WorldScreen.arrowImage, (selectedTile.x * GameMap.tileSize + GameMap.tileSize / 2) * SoftKeyScreen.scale, (selectedTile.y * GameMap.tileSize - 4 + this.cursorFrame / 2) * SoftKeyScreen.scale, 3);
			++this.cursorFrame;
		}

		if (GameMap.mapId == 24) {
			// The (scale - 1) * 7 term moves the name further down on scaled screens.
			main.GameCanvas.fontLarge.drawString(g, this.farmName, (nameTile.x + 26) * SoftKeyScreen.scale, (nameTile.y - 14) * SoftKeyScreen.scale + (SoftKeyScreen.scale - 1) * 7, 2);
		}

		main.GameCanvas.resetClip(g);
	}

	/**
	 * Stores the three inventory lists and fills in display names and icons from the registries,
	 * keyed by id range: seeds by crop, produce below 50 as crops and 50..99 as animal produce,
	 * supplies by id - 101 into farmItemNames.
	 */
	public static void setInventories(Vector seedList, Vector produceList, Vector supplyList) {
		seeds = seedList;
		int seedCount = seedList.size();

		for (int i = 0; i < seedCount; ++i) {
			Item seed;
			CropDefinition crop;
			if ((crop = ItemRegistry.findSprite((seed = (Item) seeds.elementAt(i)).id)) != null) {
				seed.name = crop.name;
			}
		}

		produce = produceList;
		int produceCount = produceList.size();

		for (int i = 0; i < produceCount; ++i) {
			Item item;
			// Crop produce uses frame 5 of the crop's frames, the same frame harvestPlot uses for
			// its icon.
			if ((item = (Item) produce.elementAt(i)).id < 50) {
				item.values[0] = ItemRegistry.findSprite(item.id).frames[5];
				item.name = ItemRegistry.findSprite(item.id).name;
			} else if (item.id < 100) {
				item.values[0] = ItemRegistry.findProduceInfo(item.id).image;
				if (item.id == 51) {
					item.name = "Sữa bò";
				} else if (item.id == 50) {
					item.name = "Trứng gà";
				}
			}
		}

		supplies = supplyList;
		int supplyCount = supplyList.size();

		for (int i = 0; i < supplyCount; ++i) {
			Item item;
			// Supplies whose id - 101 falls past the end of farmItemNames keep whatever name they
			// came with.
			if ((item = (Item) supplies.elementAt(i)).id - 101 < TextTables.farmItemNames.length) {
				item.name = TextTables.farmItemNames[item.id - 101];
			}
		}

	}

	/**
	 * Records a purchase: the balance is always updated, even when no item arrives. Ids above 100
	 * merge into supplies and ids below 50 into seeds; ids 50..100 are not stored here.
	 */
	public static void addStock(Item item, int balance, byte currency) {
		GameMidlet.player.balances[currency] = balance;
		if (item.count <= 0) {
			return;
		}

		Item existing;
		if (item.id > 100) {
			if ((existing = Item.findById(supplies, item.id)) != null) {
				existing.count += item.count;
				return;
			}

			if (item.id - 101 < TextTables.farmItemNames.length) {
				item.name = TextTables.farmItemNames[item.id - 101];
			}
			supplies.addElement(item);
		} else if (item.id < 50) {
			if ((existing = Item.findById(seeds, item.id)) != null) {
				existing.count += item.count;
			} else {
				seeds.addElement(item);
				item.name = ItemRegistry.findSprite(item.id).name;
			}

			if (seeds.size() == 0) {
				seeds.addElement(item);
			}
		}
	}

	/**
	 * Loads a farm: sets the owner and name, keeps or replaces livestock, computes each animal's
	 * growth stage and loads its sheet, builds the map and plot blocks when not already on map 24,
	 * clears old plot sprites and lays out the new plots.
	 */
	public final void enterFarm(int farmId, Vector plotList, Vector animalList) {
		// A farm id of -1 only shows a message and leaves all farm state unchanged.
		if (farmId == -1) {
			main.GameCanvas.showMessage("Nông trại đang có người.");
			return;
		}

		currentFarmId = farmId;
		GuardDog.awake = false;
		// A visit needs the owner in the friend list; otherwise the method stops before
		// currentFarmId is used for anything else.
		if (farmId != GameMidlet.player.id) {
			PlayerCharacter owner;
			if ((owner = FriendListScreen.findFriendById(farmId)) == null) {
				main.GameCanvas.showMessage("Không vào được nông trại.");
				return;
			}

			if (owner.shortName == null) {
				owner.setName(owner.title);
			}

			this.farmName = owner.shortName;
			foodQueue.removeAllElements();
		} else {
			this.farmName = GameMidlet.player.name;
		}

		plots = plotList;
		if (GameMap.mapId != 24 && livestock.size() == 0) {
			livestock = animalList;
		}

		int animalCount = livestock.size();
		for (int i = 0; i < animalCount; ++i) {
			FarmAnimal animal = (FarmAnimal) livestock.elementAt(i);
			ProduceInfo info = ItemRegistry.findProduceInfo(animal.kind);
			// Growth time splits into three stages in minutes: growTime 6 gives 120, so age 250
			// means stage 2, the cap. A stage time of 0 skips the division and keeps the old
			// stage.
			int stageTime = info.growTime * 60 / 3;
			if (stageTime > 0) {
				animal.stage = animal.ageMinutes / stageTime;
			}

			if (animal.stage > 2) {
				animal.stage = 2;
			}

			// Kind 53 and an age of -1 always use stage 0, matching the single sheet allocated for
			// type 3.
			if (animal.ageMinutes == -1 || animal.kind == 53) {
				animal.stage = 0;
			}

			// Any animal with produce sets the shared collectable flag for its group, which
			// collectProduce checks before sending anything.
			if (animal.produceCount > 0) {
				if (animal instanceof Chicken) {
					Chicken.collectable = 1;
				} else if (animal instanceof PenAnimal && animal.kind == 51) {
					PenAnimal.collectable = 1;
				}
			}

			// type is kind - 50 and indexes animalSprites; sheet names are type followed by stage,
			// such as "12" for type 1 stage 2.
			int type = animal.kind - 50;
			int stage = animal.stage;
			PackedResources.open("/farm.av");
			switch (type) {
				case 1:
				case 2:
					if (troughSprite == null) {
						troughSprite = SpriteSheet.load("m", 27 * SoftKeyScreen.scale, 17 * SoftKeyScreen.scale);
					}
					break;
				case 3:
					if (bowlSprite == null) {
						bowlSprite = SpriteSheet.load("tc", 13 * SoftKeyScreen.scale, 13 * SoftKeyScreen.scale);
					}
			}

			// Type 3 gets one sheet slot, every other type three, matching the single entry 9 at
			// the end of animalFrameSizes.
			if (animalSprites[type] == null) {
				if (type == 3) {
					animalSprites[type] = new SpriteSheet[1];
				} else {
					animalSprites[type] = new SpriteSheet[3];
				}
			}

			if (animalSprites[type][stage] == null) {
				animalSprites[type][stage] = SpriteSheet.load(type + "" + stage, animalFrameSizes[type * 3 + stage][0] * SoftKeyScreen.scale, animalFrameSizes[type * 3 + stage][1] * SoftKeyScreen.scale);
			}

			PackedResources.dispose();
		}

		// First entry only: resets selection and mode, loads the map, places the four blocks (x
		// steps by 7, y by 3) and the nest and pen markers, and adds the animals as map entities.
		if (GameMap.mapId != 24) {
			selectedTile = new Point();
			mode = -1;
			this.ticks = 0;
			this.plotCoords = new Point[4];
			main.GameCanvas.gameMap.load(25);
			for (int i = 0; i < 4; ++i) this.plotCoords[i] = new Point(1 + i % 2 * 7, 2 + i / 2 * 3);
			nameTile = new Point(24, 30);
			GameMap.sprites.addElement(new MapItem(-8, Chicken.anchor.x, Chicken.anchor.y - 20, 16));
			GameMap.sprites.addElement(new MapItem(-7, PenAnimal.anchor.x, PenAnimal.anchor.y, 22));
			int size = livestock.size();

			for (int i = 0; i < size; ++i) {
				FarmAnimal animal = (FarmAnimal) livestock.elementAt(i);
				GameMap.entities.addElement(animal);
			}

			main.GameCanvas.closeDialog();
		}

		// Old plot sprites, the buy-land marker and sprites of type 100 or more are removed so
		// layoutPlots does not add them twice; i is stepped back after each removal so the next
		// element is not skipped.
		for (int i = 0; i < GameMap.sprites.size(); ++i) {
			MapItem sprite;
			if ((sprite = (MapItem) GameMap.sprites.elementAt(i)).type >= 100 || sprite.type == -3 || sprite instanceof FarmPlot) {
				GameMap.sprites.removeElement(sprite);
				--i;
			}
		}

		// layoutPlots must run after the sprite cleanup and after plotCoords is set, since it
		// reads both.
		this.layoutPlots();
		this.lastTick = System.currentTimeMillis();
		if (main.GameCanvas.currentScene != this) {
			this.enterFullScreen();
		}

	}

	/**
	 * Applies a confirmed planting on map 24: the plot gets the crop, a fresh growing state with
	 * full fertilizer, and one seed is taken from stock, removing the seed item at zero.
	 */
	public final void plantCrop(int index, int cropId) {
		if (GameMap.mapId != 24) {
			return;
		}

		Item seed;

		if ((seed = Item.findById(seeds, cropId)) != null) {
			FarmPlot plot;
			(plot = (FarmPlot) plots.elementAt(index)).cropId = cropId;
			plot.state = this.plotStates[4];
			GameMap.tiles[plot.y * GameMap.columns + plot.x] = plot.state;
			plot.level = 0;
			plot.hasGrass = false;
			plot.hasPests = false;
			plot.progress = 0;
			plot.fertilizer = 100;
			plot.taken = 0;
			--seed.count;
			if (seed.count <= 0) {
				seeds.removeElement(seed);
				return;
			}

		}
	}

    /**
     * Applies a harvest answer. Only the owner's harvest marks the plot as taken (level 6, taken
     * 100); a positive amount floats the crop icon and is added to produce, merging with an
     * existing item of the same crop id.
     */
    public static void harvestPlot(int index, int amount) {
        FarmPlot plot = (FarmPlot) plots.elementAt(index);
        if (currentFarmId == GameMidlet.player.id) {
            plot.level = 6;
            plot.taken = 100;
            plot.hasGrass = false;
            plot.hasPests = false;
        }

        Item stock;
        if (amount > 0) {
            CropDefinition crop = ItemRegistry.findSprite(plot.cropId);
            ImageRegion effect = ItemRegistry.effects[crop.frames[5]];
            // The icon is cut from the crop's frame 5 region, with every coordinate scaled by
            // SoftKeyScreen.scale.
            Image icon = GameUtil.cropImage(effect.x * SoftKeyScreen.scale, effect.y * SoftKeyScreen.scale, effect.width * SoftKeyScreen.scale, effect.height * SoftKeyScreen.scale, ItemRegistry.images[effect.imageId]);
            main.GameCanvas.addImageEffect(amount, plot.x * GameMap.tileSize + 11, plot.y * GameMap.tileSize, -1, icon, -1);
        }

        if ((stock = Item.findById(produce, plot.cropId)) != null) {
            stock.count += amount;
            return;
        }

        stock = new Item();
        stock.id = (byte) plot.cropId;
        stock.count = (byte) amount;
        stock.values[0] = ItemRegistry.findSprite(plot.cropId).frames[5];
        stock.name = ItemRegistry.findSprite(plot.cropId).name;
        produce.addElement(stock);
    }

    /**
     * Adds animal produce keyed by the animal's kind, then floats the amount with the egg image at
     * the nest for kind 50 or the bucket at the pen for kind 51. A zero or negative amount does
     * nothing.
     */
    public static void addLivestockProduce(int animalId, int amount) {
        if (amount <= 0) {
            return;
        }

        FarmAnimal animal = FarmAnimal.findById(livestock, animalId);
        ProduceInfo info = ItemRegistry.findProduceInfo(animal.kind);
        Item stock;
        if ((stock = Item.findById(produce, animal.kind)) != null) {
            stock.count += amount;
        } else {
            stock = new Item();
            stock.id = (short) animal.kind;
            stock.count = amount;
            stock.name = info.name;
            stock.values[0] = info.image;
            produce.addElement(stock);
        }

        if (animal.kind == 50) {
            main.GameCanvas.addImageEffect(amount, Chicken.anchor.x, Chicken.anchor.y - 25, -1, nestImages[1], -1);
        } else if (animal.kind == 51) {
            main.GameCanvas.addImageEffect(amount, PenAnimal.anchor.x, PenAnimal.anchor.y - 25, -1, bucketSprite.image, -1);
        }

    }

	/**
	 * Answers a land purchase only for the farm on screen; the message must be built before the
	 * balance is overwritten, since it reads the old value. Old 500 and new 300 reports 200.
	 */
	public static void buyPlot(int farmId, int balance, byte currency) {
		if (farmId != currentFarmId) {
			return;
		}

		// the price paid is the difference between the old and the new balance
		String message = "Bạn đã mở thêm ô đất mới với giá: " + (GameMidlet.player.balances[currency] - balance);
		GameMidlet.player.balances[currency] = balance;
		main.GameCanvas.showMessage(message);
	}

	public static void visitFarm(int farmId) {
		FarmPacketSender.getInstance().requestFarm(farmId);
	}

	protected final void showAnimalBuyDialog(ProduceInfo info) {
		main.GameCanvas.showBuyDialog(info.prices[0], info.prices[1], new BuyAnimalXuAction(this, info), new BuyAnimalLuongAction(this, info), null);
	}

	/**
	 * Builds the shop tabs: a seed tab with one button per registry item followed by one per crop
	 * info, a supply tab and a produce tab that sells what is stored.
	 */
	public final void showShopMenu() {
		Vector cropItems = new Vector();

		for (int i = 0; i < ItemRegistry.items.length; ++i) {
			cropItems.addElement(new CropButton(this, "Chọn", new SelectCropAction(this, i), i));
		}

		int infoCount = ItemRegistry.cropInfos.size();

		for (int i = 0; i < infoCount; ++i) {
			ProduceInfo info = (ProduceInfo) ItemRegistry.cropInfos.elementAt(i);
			cropItems.addElement(new AnimalButton(this, "Chọn", new SelectAnimalAction(this, info), i, info));
		}

		Menu.getInstance().clearItems();
		String[] tabLabels = {
			"Giống", "Vật Phẩm", "Kho hàng"
		};
		Vector[] tabItems = {
			cropItems, this.buildSupplyItems(), this.buildProduceItems()
		};
		Menu.getInstance().showTabs(tabLabels, tabItems, null);
	}

	/**
	 * One buy button per entry of farmItemNames, for item ids 101 upward.
	 */
	private Vector buildSupplyItems() {
		Vector items = new Vector();

		for (int i = 0; i < TextTables.farmItemNames.length; ++i) {
			Item item = ItemRegistry.findItem(i + 101);
			items.addElement(new SupplyButton(this, "Chọn", new SelectSupplyAction(this, i), i, item));
		}

		return items;
	}

	/**
	 * One sell button per produce item, bound to that item.
	 */
	private Vector buildProduceItems() {
		Vector items = new Vector();
		int size = produce.size();

		for (int i = 0; i < size; ++i) {
			Item item = (Item) produce.elementAt(i);
			items.addElement(new ProductItem(this, "Bán", new SellProduceAction(this, item), item, i));
		}

		return items;
	}

	/**
	 * Shows stored produce and, on the second tab, seeds followed by supplies; only the farm's
	 * owner may open it.
	 */
	public final void showStorage() {
		if (GameMidlet.player.id != currentFarmId) {
			main.GameCanvas.showMessage("Không được vào nhà kho người khác.");
			return;
		}

		Vector items = new Vector();
		int size = seeds.size();

		for (int i = 0; i < size; ++i) {
			items.addElement(new StockSeedItem(this, "", new VoidAction(this), i));
		}

		size = supplies.size();

		for (int i = 0; i < size; ++i) {
			items.addElement(new StockSupplyItem(this, "", new VoidAction(this), i));
		}

		Menu.getInstance().clearItems();
		String[] tabLabels = {
			"Kho hàng", "Kho Giống"
		};
		Vector[] tabItems = {
			this.buildProduceItems(), items
		};
		Menu.getInstance().showTabs(tabLabels, tabItems, null);
	}

	public final void showCaughtMessage() {
		main.GameCanvas.showOkDialog("Bạn đã bị bắt trong lúc đang ăn trộm.", new CaughtAction(this));
	}

	public final void showFriendFarms() {
		FriendListScreen.getInstance().showFriends(new VisitFriendFarmAction(this));
	}

	/**
	 * Uses one unit of feed item kind + 107 on one animal and sends the request; stock at zero
	 * sends nothing.
	 */
	public static void feedItem(int kind, int animalId) {
		Item feed;
		if ((feed = Item.findById(supplies, kind + 107)).count <= 0) {
			return;
		}

		--feed.count;
		FarmPacketSender.getInstance().sendUseItem(currentFarmId, animalId, kind + 107);
	}

	/**
	 * Feeds by kind. Kind 0 throws grain effects from the player; other kinds ask for confirmation
	 * and fill a trough through FillTroughAction. The missing-feed message uses farmItemNames[kind
	 * + 6], the name of item kind + 107.
	 */
	public final void feedAnimals(int kind) {
		Item feed = Item.findById(supplies, kind + 107);
		if (feed == null) {
			main.GameCanvas.showMessage("Bạn chưa mua thức ăn cho " + TextTables.farmItemNames[kind + 6]);
		} else {
			String prompt = "";
			switch (kind) {
				case 0:
					// Grain flies to the right when facing 0 and to the left otherwise.
					int direction = GameMidlet.player.facing == 0 ? 1 : -1;
					int queued = foodQueue.size();
					// Grain already in foodQueue is counted as used: with 5 in stock and 4 queued,
					// only 1 more grain is thrown.
					if (feed.count - queued <= 0) {
						main.GameCanvas.showMessage("Đã hết thức ăn cho gà");
						return;
					}

					for (int i = 0; i < 3 && i < feed.count - queued; ++i) {
						FloatingEffect grain;
						(grain = new FloatingEffect(GameMidlet.player.posX, GameMidlet.player.posY - 40)).speed = 2;
						grain.rotation = 2;
						grain.imageIndex = -(4 + GameUtil.randomBelow(3));
						grain.startIndex = direction * (2 + GameUtil.randomBelow(3));
						grain.lifetime = GameMidlet.player.posY - 20 + GameUtil.randomBelow(4) * 5;
						grain.drawer = new GrainDrawer(this, grain);
						foodQueue.addElement(grain);
						GameMap.effects.addElement(grain);
					}
					break;
				case 1:
				case 2:
				case 3:
					prompt = TextTables.feedPrompts[kind - 1];
			}

			if (kind != 0) {
				main.GameCanvas.showConfirm(prompt, new FillTroughAction(this, kind));
			}

		}
	}

	/**
	 * Collects from animals of kind 50 (kind 0) or 51 (kind 1), skipping when the group's
	 * collectable flag is clear. On the owner's farm every producing animal of that kind gets a
	 * request; on another farm only the first one does, deferred while the dog chases.
	 */
	public final void collectProduce(int kind) {
		if (kind == 0 && Chicken.collectable == 0) {
			return;
		}

		if (kind == 1 && PenAnimal.collectable == 0) {
			return;
		}

		// Any collection on another player's farm sets the alarm, which hides the exit and is
		// cleared in update once the chase ends.
		if (GameMidlet.player.id != currentFarmId) {
			GuardDog.alarmed = true;
		}

		if (GuardDog.alarmed && this.pendingActions == null) {
			this.pendingActions = new Vector();
		}

		int size = livestock.size();

		for (int i = 0; i < size; ++i) {
			FarmAnimal animal;
			if ((animal = (FarmAnimal) livestock.elementAt(i)).produceCount > 0) {
				if (kind == 0 && animal.kind == 50) {
					Chicken.collectable = 0;
					if (GuardDog.alarmed && currentFarmId != GameMidlet.player.id) {
						main.GameCanvas.addTextEffect("ăn trộm", Chicken.anchor.x, Chicken.anchor.y - 25, -1, 1, -1);
						if (GuardDog.chaseTicks > 0) {
							this.pendingActions.addElement(new StealProduceAction(this, animal));
							return;
						}
						FarmPacketSender.getInstance().sendCollect(currentFarmId, animal.id);
						return;
					}
					FarmPacketSender.getInstance().sendCollect(currentFarmId, animal.id);
				}

				if (kind == 1 && animal.kind == 51) {
					PenAnimal.collectable = 0;
					if (GuardDog.alarmed && currentFarmId != GameMidlet.player.id) {
						main.GameCanvas.addTextEffect("ăn trộm", PenAnimal.anchor.x, PenAnimal.anchor.y - 25, -1, 1, -1);
						if (GuardDog.chaseTicks > 0) {
							this.pendingActions.addElement(new StealProduceAction(this, animal));
							return;
						}
						FarmPacketSender.getInstance().sendCollect(currentFarmId, animal.id);
						return;
					}
					FarmPacketSender.getInstance().sendCollect(currentFarmId, animal.id);
				}
			}
		}

	}

	/**
	 * A sale answer sets balance 1 and empties produce, since every item was sold.
	 */
	public static void showSellResult(int earned, int balance) {
		GameMidlet.player.balances[1] = balance;
		main.GameCanvas.showMessage("Tiền bán nông sản: " + earned + "$");
		produce.removeAllElements();
	}

	/**
	 * Floats the money gained above the animal, then removes it from livestock, the map entities
	 * and the selection before storing the new balance.
	 */
	public static void sellAnimal(int animalId, int balance) {
		BaseSprite animal;
		if ((animal = FarmAnimal.findById(livestock, animalId)) != null) {
			main.GameCanvas.addEffect(balance - GameMidlet.player.balances[1], animal.posX, animal.posY - 30, -1, -1);
			GameMap.selectedActor = null;
			livestock.removeElement(animal);
			GameMap.entities.removeElement(animal);
		}

		GameMidlet.player.balances[1] = balance;
	}

	public final void confirmSellAnimal(byte animalIndex, String message) {
		main.GameCanvas.showConfirm(message, new ConfirmSellAnimalAction(this, animalIndex));
	}

	/**
	 * Runs the deferred steals in the order they were queued, clears the trough flags, the right
	 * command and the plot list, then asks to enter area 25.
	 */
	public final void leaveFarm() {
		System.out.println("aaaaaaaaaaaaaaaaaaa");
		if (this.pendingActions != null) {
			for (int i = 0; i < this.pendingActions.size(); ++i) {
				((Callback) this.pendingActions.elementAt(i)).run();
			}
		}

		for (int i = 0; i < 4; ++i) {
			FarmAnimal.troughFilled[i] = false;
		}

		this.pendingActions = null;
		this.rightCommand = null;
		plots.removeAllElements();
		WorldRequestSender.getInstance().sendEnterArea(25, 0);
	}

	/**
	 * Drops the art loaded by loadImages so it can be collected; nulling actionSprite makes the
	 * next loadImages load everything again.
	 */
	public static void releaseImages() {
		animalSprites = null;
		actionSprite = null;
		buyLandImage = null;
		supplyIcons = null;
		plotMarkImages = null;
		plotMarkIcons = null;
		animalIcons = null;
	}

	/**
	 * Clearing pendingActions first means leaveFarm discards the queued steals instead of running
	 * them.
	 */
	public final void resetFarm() {
		this.pendingActions = null;
		this.leaveFarm();
	}

	/**
	 * Builds the carousel for the selected animal: feeding for kind 50 when feed 107 is held, the
	 * medicines 104..106 held, and selling.
	 */
	static void showAnimalMenu(FarmScreen screen) {
		Vector menu = new Vector();

		FarmAnimal animal;
		Item feed;
		// The shown feed count subtracts grains still in foodQueue, as feedAnimals does.
		if ((animal = FarmAnimal.findById(livestock, ((Walker) GameMap.selectedActor).id)).kind == 50 && (feed = Item.findById(supplies, 107)) != null) {
			menu.addElement(new FeedMenuItem(screen, "Cho ăn(" + (feed.count - foodQueue.size()) + ")", new FeedAllAction(screen)));
		}

		for (int i = 0; i < 3; ++i) {
			Item medicine;
			if ((medicine = Item.findById(supplies, i + 104)) != null) {
				menu.addElement(new MedicineItem(screen, medicine.name + "(" + medicine.count + ")", new UseMedicineAction(screen, medicine), i));
			}
		}

		menu.addElement(new SellAnimalItem(screen, "Bán", new SellAnimalAction(screen)));
		main.GameCanvas.carouselMenu.showItems(menu, main.GameCanvas.centerX, main.GameCanvas.screenHeight - GameMap.tileSize * SoftKeyScreen.scale - 10, GameMap.tileSize * SoftKeyScreen.scale, GameMap.tileSize * SoftKeyScreen.scale);
	}

	/**
	 * Lets helper callbacks start a tool action on the screen.
	 */
	static void applyMode(FarmScreen screen, byte action) {
		screen.startAction(action);
	}

	/**
	 * Only sends the planting request; the plot itself changes when plantCrop is called with the
	 * answer.
	 */
	static void plantSeedOn(FarmScreen screen, int seedIndex) {
		int plotIndex;
		if ((plotIndex = screen.findPlotIndex(selectedTile.x, selectedTile.y)) < plots.size()) {
			Item seed = (Item) seeds.elementAt(seedIndex);
			FarmPacketSender.getInstance().sendPlant(currentFarmId, plotIndex, seed.id);
		}
	}

	/**
	 * A living crop (level below 6) needs confirmation before tilling; otherwise the till action
	 * runs at once.
	 */
	static void confirmClearPlot(FarmScreen screen, FarmPlot plot) {
		Callback clearAction = new TillPlotAction(screen);
		if (plot.cropId != -1 && plot.level < 6) {
			main.GameCanvas.showConfirm("Đang có cây trồng, bạn muốn phá không ?", clearAction);
			return;
		}
		clearAction.run();
	}

	/**
	 * For tabs other than 3 the first press only shows the info lines; the next opens the buy
	 * dialog. Tab 0 prices come from the crop, tab 2 from the item values, and any other tab opens
	 * it at price 0.
	 */
	static void chooseShopItem(FarmScreen screen, int id, int tab) {
		if (tab != 3 && !Menu.isInfoVisible()) {
			Menu.showInfoLines();
		} else {
			int selected = Menu.selectedIndex;
			int priceXu = 0;
			int priceLuong = 0;
			if (tab == 0) {
				CropDefinition crop;
				priceXu = (crop = ItemRegistry.findSprite(id)).prices[0];
				priceLuong = crop.prices[1];
			} else if (tab == 2) {
				priceXu = ItemRegistry.findItem(id).values[0];
				priceLuong = ItemRegistry.findItem(id).values[1];
			}

			main.GameCanvas.showBuyDialog(priceXu, priceLuong, new BuyFarmItemXuAction(screen, id, selected, priceXu), new BuyFarmItemLuongAction(screen, id, selected, priceLuong), null);
		}
	}

	/**
	 * Asks before selling; an empty produce list only shows a message.
	 */
	static void confirmSellProduce(FarmScreen screen, short itemId) {
		if (produce.size() == 0) {
			main.GameCanvas.showMessage("không có nông sản để bán.");
		} else {
			main.GameCanvas.showConfirm("Bạn có muốn bán nông sản không ?", new SellAllAction(screen, itemId));
		}
	}

	/**
	 * Accessors for helper classes that need the static seed and supply lists.
	 */
	static Vector getSeeds() {
		return seeds;
	}

	static Vector getSupplies() {
		return supplies;
	}
}
