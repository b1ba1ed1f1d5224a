/*
 * Shop scene that keeps the game map running behind a centred purchase panel. openTab and
 * collectItems gather priced item definitions that match the category, the wearer's body type and,
 * through tabMode, a clothing slot. A preview avatar built from copies of the player's item ids
 * wears the selected item. tick moves the selection with scrollItems or switches slot with
 * changeTab, and update eases the drawn strip toward its target offset. A purchase runs through
 * tryBuy and a two-currency dialog, and onPurchased applies the result to the player and the
 * preview. enterShop must run before tick, changeTab or paint, because they use previewAvatar and
 * the panel layout.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class ShopScreen2 extends Scene {
	public static ShopScreen2 instance;
	private Scene previousPanel;
	private int category = 0;
	public Vector items;
	private int viewWidth;

	private int scrollDelay = 30;

	private int selectionOffset;
	private int itemOffset;
	private int panelX;
	private int panelY;
	private int selectedIndex;
	private int previewSlot = -1;
	private int slideX;
	private int slideY;
	private int itemSpacing;
	private int textLineGap;
	/**
	 * Slot filter: 10 and 20 alternate, 30 to 50 cycle in steps of 10, and any other value, such
	 * as -1, lets every slot through.
	 */
	private int tabMode = 10;
	private int titleHeight;
	private boolean dirty;
	private PlayerCharacter previewAvatar;
	boolean panelOpen = false;
	/**
	 * Target strip offset, equal to selectedIndex times itemSpacing; update moves drawnScrollX
	 * toward it. Both are static and shared by every instance.
	 */
	private static int scrollX;
	private static int drawnScrollX;
	private static int scrollVelocity;
	private static int scrollAccel;
	private String itemName = "";

	private static Image arrowImage;
	private int panelWidth;
	private int panelHeight;
	/**
	 * Marquee offset for long item names; starting at -20 holds the name still for 20 paints
	 * before it moves.
	 */
	private int nameScroll = -20;
	private int returnMapId = -1;

	static {
		PackedResources.open("/effect.av");
		arrowImage = PackedResources.loadImage("arW");
		PackedResources.dispose();
	}

	public final void loadShopMap(int id) {
		returnMapId = id;
		// The map number follows from the category: category 0 loads map 58.
		GameCanvas.gameMap.load(57 + category + 1);
		GameMidlet.player.showPose(4);
		centerCommand = WorldScreen.getInstance().menuCommand;
		GameCanvas.closeDialog();
	}

	public final void refresh() {
		enterShop(GameMidlet.player);
	}

	public static ShopScreen2 getInstance() {
		if (instance == null)
			instance = new ShopScreen2();
		return instance;
	}

	public ShopScreen2() {
		new MenuItem("Đóng", new ClothesShopRefreshAction(this));
		textLineGap = GameCanvas.fontLarge.getHeight() + 4;
		// Spacing between strip items, fixed at 30 on screens narrower than 176 pixels.
		itemSpacing = 40 * SoftKeyScreen.scale;
		if (GameCanvas.screenWidth < 176)
			itemSpacing = 30;
	}

	protected final void clearCommands() {
		centerCommand = WorldScreen.getInstance().menuCommand;
		rightCommand = null;
		leftCommand = null;
	}

	public final void openTab(int tabCategory, PlayerCharacter character) {
		previewSlot = -1;
		category = tabCategory;
		items = new Vector();
		// Categories 3 and 8 turn slot filtering off; other categories keep whatever tabMode was
		// set before.
		if (category == 3 || category == 8)
			tabMode = -1;
		collectItems(category, character);
		viewWidth = GameCanvas.screenWidth;
		dirty = false;
		selectionOffset = 0;
		itemOffset = 0;
	}

	public final void collectItems(int cat, PlayerCharacter character) {
		for (int i = 0; i < ImageCache.defs.length; i++)
			if (ImageCache.defs[i].animationId != -2) {
				RenderableItem item = ImageCache.defs[i];
				int bodyType = 0;
				// Body type is the frame count of the referenced animation when animationId points
				// at another definition, otherwise the item's own; 0 fits every body.
				if (item.animationId >= 0)
					bodyType = ((SpriteAnimation) ImageCache.defs[item.animationId]).frameCount;
				else
					bodyType = ((SpriteAnimation) item).frameCount;
				// An item is listed only when it has a price in at least one currency, fits the
				// wearer's body, matches the category and passes the slot filter.
				if (item != null
						&& (item.prices[0] > 0 || item.prices[1] > 0)
						&& (character.bodyType == bodyType || bodyType == 0)
						&& cat == item.category
						&& item.animationId > -2
						&& (tabMode != 10 && tabMode != 20 && tabMode != 30
								&& tabMode != 40 && tabMode != 50
								|| item.slot == tabMode))
					items.addElement(item);
			}
	}

	public final void onPurchased(short itemId, int balance, byte currency) {
		// An id of -1 reports a failed purchase; this early return leaves pendingSelection set.
		if (itemId == -1) {
			GameCanvas.showMessage("Giao dịch không thành công.");
			return;
		}
		GameCanvas.showMessage("Bạn đã mua vật phẩm thành công.");
		// Currency 1 sets money and currency 2 sets gold to the returned balance.
		if (currency == 1)
			GameMidlet.player.setMoney(balance);
		else if (currency == 2)
			GameMidlet.player.setGold(balance);
		RenderableItem itemDef;
		if ((itemDef = ImageCache.getItem(itemId)).animationId != -2) {
			OwnedItem equipItem;
			// The bought item replaces what the player wears in its slot; otherwise it goes to the
			// pet or is added as a new item.
			if ((equipItem = ImageCache.findItem(itemDef.slot, GameMidlet.player.items)) != null)
				equipItem.itemId = itemId;
			else if (itemDef.slot == -1
					&& GameMidlet.player.petItem != -1) {
				GameMidlet.player.setPet(itemId);
				PlayerPacketSender.getInstance().setCurrentSlot(
						GameMidlet.player.petItem);
			} else {
				GameMidlet.player.addItem(new OwnedItem(itemId));
				GameMidlet.player.sortItems();
			}
			GameMidlet.player.showPose(11);
			// The preview avatar gets the same change, so the panel shows what was bought.
			if (previewAvatar != null)
				if ((equipItem = ImageCache.findItem(itemDef.slot,
						previewAvatar.items)) != null)
					equipItem.itemId = itemId;
				else {
					previewAvatar.addItem(new OwnedItem(itemId));
					previewAvatar.sortItems();
				}
			if (itemDef.slot == -1 && GameMidlet.player.petItem == -1) {
				GameMidlet.player.refresh();
				PlayerPacketSender.getInstance().setCurrentSlot(
						GameMidlet.player.petItem);
			}
		}
		GameMidlet.pendingSelection = null;
	}

	public static void requestLeave() {
		RequestSender.getInstance().requestScreen(9);
	}

	public final void update() {
		GameCanvas.gameMap.update();
		// slideX and slideY nudge the arrows after a move and decay by one pixel per update back
		// to 0.
		if (slideX < 0)
			slideX++;
		else if (slideX > 0)
			slideX--;
		if (slideY < 0)
			slideY++;
		else if (slideY > 0)
			slideY--;
		if (drawnScrollX != scrollX) {
			// Each step closes about a quarter of the gap, and the low four bits of velocity carry
			// over. From 0 toward 40: accel 160, drawn 10, velocity 0; the next gap of 30 gives
			// accel 120, drawn 17, velocity 8.
			scrollAccel = (scrollX - drawnScrollX) << 2;
			scrollVelocity += scrollAccel;
			drawnScrollX += scrollVelocity >> 4;
			scrollVelocity &= 0xf;
		}
	}

	private void scrollItems(int dir) {
		// Selection clamps instead of wrapping; with an empty list it ends at -1, which
		// refreshPreview's range check skips.
		selectedIndex += dir;
		if (selectedIndex < 0)
			selectedIndex = 0;
		if (selectedIndex >= items.size())
			selectedIndex = items.size() - 1;
		GameCanvas.scroller.select(selectedIndex);
		scrollX = selectedIndex * itemSpacing;
		refreshPreview();
		slideY = dir * 2;
	}

	public final void tick() {
		super.tick();
		// With the panel closed, the map and the player take the input instead.
		if (!panelOpen)
			GameCanvas.gameMap.handleInput();
		if (panelOpen) {
			if (GameCanvas.pointerJustReleased) {
				// Tap boxes scale with the screen: the left and right arrows scroll items, the
				// boxes above and below the strip change tab, and the centre box runs the left
				// command.
				if (GameCanvas.isPointerInside(
						panelX + 4,
						panelY + 58 * SoftKeyScreen.scale,
						40 * SoftKeyScreen.scale,
						30 * SoftKeyScreen.scale))
					scrollItems(-1);
				if (GameCanvas.isPointerInside(
						panelX + panelWidth - 40 * SoftKeyScreen.scale - 4,
						panelY + 58 * SoftKeyScreen.scale,
						40 * SoftKeyScreen.scale,
						30 * SoftKeyScreen.scale))
					scrollItems(1);
				if (GameCanvas.isPointerInside(
						panelX + panelWidth / 2 - 20 * SoftKeyScreen.scale,
						panelY + 26 + 18 * SoftKeyScreen.scale - (5 * 5 * SoftKeyScreen.scale) / 2,
						40 * SoftKeyScreen.scale,
						25 * SoftKeyScreen.scale)) {
					slideX = -3;
					changeTab(-1);
				}
				if (GameCanvas.isPointerInside(panelX + panelWidth / 2 - 20
						* SoftKeyScreen.scale, panelY + 26 + 18 * SoftKeyScreen.scale
						- (5 * 5 * SoftKeyScreen.scale) / 2 + 55 * SoftKeyScreen.scale
						+ (SoftKeyScreen.scale - 1) * 28, 40 * SoftKeyScreen.scale,
						25 * SoftKeyScreen.scale)) {
					changeTab(1);
					slideX = 3;
				}
				if (GameCanvas.isPointerInside(panelX + panelWidth / 2
						- 15 * SoftKeyScreen.scale, panelY + 58 * SoftKeyScreen.scale,
						30 * SoftKeyScreen.scale, 30 * SoftKeyScreen.scale))
					leftCommand.action.run();
			}
			// Keys 4 and 6 scroll and keys 2 and 8 change tab; only one key is handled per tick.
			if (GameCanvas.consumeKey(4))
				scrollItems(-1);
			else if (GameCanvas.consumeKey(6))
				scrollItems(1);
			else if (GameCanvas.consumeKey(2)) {
				slideX = -3;
				changeTab(-1);
			} else if (GameCanvas.consumeKey(8)) {
				changeTab(1);
				slideX = 3;
			}
		} else
			GameMidlet.player.handleInput();
	}

	private void changeTab(int dir) {
		int tab = tabMode;
		// Below 30 the two modes swap whatever the direction; a tabMode of -1 stays unchanged, so
		// nothing is reloaded.
		if (tab < 30) {
			if (tab == 10)
				tab = 20;
			else if (tab == 20)
				tab = 10;
		} else {
			// 30 to 50 cycle with wrap: 50 plus 10 gives 30, and 30 minus 10 gives 50.
			if ((tab += dir * 10) < 30)
				tab = 50;
			if (tab > 50)
				tab = 30;
		}
		if (tab != tabMode) {
			tabMode = tab;
			// The list is rebuilt for the preview avatar, whose body type was copied from the
			// player, and the scroller is sized for the item count plus 3.
			openTab(category, previewAvatar);
			selectedIndex = 0;
			scrollX = selectedIndex * itemSpacing;
			GameCanvas.scroller.configure(panelX, panelY, itemSpacing, 30,
					(items.size() + 3) * itemSpacing, 30, 120, 30,
					items.size() + 3);
			GameCanvas.scroller.select(selectedIndex);
			refreshPreview();
		}
	}

	private void refreshPreview() {
		OwnedItem seat;
		// For categories 3 and 8, the item previewed before is removed from the preview first, so
		// only the new selection is worn.
		if (category == 3 || category == 8) {
			if (previewSlot != -1
					&& (seat = ImageCache.findItem(previewSlot, previewAvatar.items)) != null)
				previewAvatar.items.removeElement(seat);
		}
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			RenderableItem ri = (RenderableItem) items.elementAt(selectedIndex);
			previewSlot = ri.slot;
			if ((seat = ImageCache.findItem(ri.slot, previewAvatar.items)) != null)
				seat.itemId = ri.id;
			else
				previewAvatar.putItem(new OwnedItem(ri.id));
			previewAvatar.sortItems();
		}
	}

	public static void tryBuy(int itemId) {
		OwnedItem seatInfo = null;
		RenderableItem def;
		// If the player already wears this exact item in its slot, the attempt ends with a
		// message; so does a level below the item's requirement.
		if ((seatInfo = ImageCache.findItem((def = ImageCache
				.getItem((short) itemId)).slot,
				GameMidlet.player.items)) != null)
			if (def.id == seatInfo.itemId) {
				GameCanvas.showMessage("Bạn đang sử dụng loại này.");
				return;
			}
		if (GameMidlet.player.level < ImageCache.getLevelRequirement(def)) {
			GameCanvas.showMessage("Bạn chưa đủ cấp độ.");
			return;
		}
		buyItem(def);
	}

	public static void buyItem(RenderableItem item) {
		// The dialog shows both prices and gives one action per currency.
		GameCanvas.showBuyDialog(item.prices[0], item.prices[1],
				new ClothesBuyXuAction(item), new ClothesBuyLuongAction(item), null);
	}

	public final void layoutPanel() {
		titleHeight = 18 * SoftKeyScreen.scale;
		panelWidth = 176 * SoftKeyScreen.scale;
		panelHeight = 170 * SoftKeyScreen.scale;
		// The 176 by 170 panel, scaled, is cut to the height above the HUD; if it is still wider
		// than the screen, it fills the screen with a compact title and line gap.
		if (GameCanvas.screenHeight - Scene.hudHeight < panelHeight)
			panelHeight = GameCanvas.screenHeight - Scene.hudHeight;
		if (panelWidth > GameCanvas.screenWidth) {
			panelWidth = GameCanvas.screenWidth;
			panelHeight = GameCanvas.screenHeight - Scene.hudHeight;
			titleHeight = 10 ;
			textLineGap = 10 ; 
		}
		DrawUtil.getInstance().init("Mua vật phẩm", panelWidth, panelHeight, 1);
		panelX = GameCanvas.centerX - panelWidth / 2;
		panelY = GameCanvas.centerY - panelHeight / 2;
		scrollX = selectedIndex * itemSpacing;
		GameCanvas.scroller.configure(panelX, panelY, itemSpacing, 30,
				(items.size() + 3) * itemSpacing, 30, 120, 30, items.size() + 3);
	}

	public final void enterShop(PlayerCharacter character) {
		previewAvatar = new PlayerCharacter();
		previewAvatar.items = new Vector();
		previewAvatar.bodyType = character.bodyType;
		// The preview gets new OwnedItem objects holding only item ids, so changing the preview
		// leaves the player's item list unchanged.
		for (int i = 0; i < character.items.size(); i++) {
			OwnedItem seat = new OwnedItem();
			seat.itemId = ((OwnedItem) character.items.elementAt(i)).itemId;
			previewAvatar.addItem(seat);
		}
		tabMode = 10;
		// Categories whose remainder by 5 is 2, such as 2 and 7, start on the 30 to 50 cycle; the
		// others start on 10.
		if (category % 5 == 2)
			tabMode = 30;
		openTab(category, character);
		panelOpen = true;
		selectedIndex = 0;
		layoutPanel();
		refreshPreview();
		GameCanvas.scroller.select(selectedIndex);
		leftCommand = new MenuItem("Mua", new BuyClothesAction(this));
		rightCommand = new MenuItem(
				"Đóng",
				new CloseClothesPanelAction(
						this));
		centerCommand = null;
		// Full screen is entered only when this scene is not already current.
		if (GameCanvas.currentScene != ShopScreen2.instance)
			enterFullScreen();
	}

	public final void paint(Graphics g) {
		paintOverlay(g);
		super.paint(g);
		g.setColor(0);
	}

	public final void paintOverlay(Graphics g) {
		GameCanvas.gameMap.paint(g);
		GameCanvas.gameMap.paintOverlay(g);
		GameCanvas.resetClip(g);
		int centerX = 0;
		if (panelOpen) {
			DrawUtil.getInstance().paint(g);
			centerX = panelX;
			int pos = panelY ;
			String balanceText = GameCanvas.formatPrice(
					GameMidlet.player.balances[0],
					GameMidlet.player.balances[2], false);
			// Drawing switches to panel coordinates; the balance line sits just below the title.
			g.translate(centerX, pos);
			GameCanvas.fontLarge.drawString(g, balanceText, 9, titleHeight + 6, 0);
			pos = titleHeight;
			g.translate(0, pos);
			DrawUtil.fillRect(itemSpacing / 2 + 4, 40 * SoftKeyScreen.scale, panelWidth
					- (itemSpacing + 8), 30 * SoftKeyScreen.scale,
					0x5ea09b, g);
			// The up and down tab arrows are drawn only for categories 1 and 6.
			if (category == 1 || category == 6) {
				g.drawRegion(arrowImage, 0, 0, 6, 10 + 1, 7,
						panelWidth / 2, 26 * SoftKeyScreen.scale
								+ (slideX < 0 ? slideX : 0),
						3);
				g.drawRegion(arrowImage, 0, 0, 6, 10 + 1, 4,
						panelWidth / 2, 75 * SoftKeyScreen.scale
								+ (slideX > 0 ? slideX : 0),
						3);
			}
			g.drawRegion(arrowImage, 0, 0, 6, 10 + 1, 2,
					itemSpacing / 4 - 3 * SoftKeyScreen.scale + 4
							+ (slideY < 0 ? slideY : 0), 56
							* SoftKeyScreen.scale - 5 * SoftKeyScreen.scale, 0);
			g.drawRegion(arrowImage, 0, 0, 6, 10 + 1, 1,
					panelWidth - itemSpacing / 4 - 4
							- 3 * SoftKeyScreen.scale
							+ (slideY > 0 ? slideY : 0), 55
							* SoftKeyScreen.scale - 5 * SoftKeyScreen.scale, 0);
			g.setClip(itemSpacing / 2 + 4, 20, panelWidth
					- (itemSpacing + 8), 130);
			// Items sit at panelWidth/2 plus index times spacing, so shifting by drawnScrollX
			// brings the selected index to the panel centre.
			g.translate(-drawnScrollX, 0);
			int i = 0;
			i = drawnScrollX / itemSpacing;
			if (i < 0)
				i = 0;
			i += 6;
			if (i >= items.size())
				i = items.size();
			for (pos = 0; pos < items.size(); pos++)
				if (pos != selectedIndex) {
					RenderableItem item = (RenderableItem) items
							.elementAt(pos);
					item.drawWithOffset(g, panelWidth / 2 + pos
							* itemSpacing, 55 * SoftKeyScreen.scale, 0,
							3);
				}
			// The translation is reset to absolute, then set to the panel below its title before
			// the avatar is drawn.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.translate(panelX, panelY + titleHeight);
			g.setClip(5, 0, panelWidth - 10, 135 * SoftKeyScreen.scale);
			previewAvatar.advanceFrame();
			previewAvatar.drawAt(g, panelWidth / 2, 65 * SoftKeyScreen.scale
					+ (SoftKeyScreen.scale-1)*5, false);
			if (selectedIndex >= 0 && selectedIndex < items.size()) {
				RenderableItem ri = (RenderableItem) items
						.elementAt(selectedIndex);
				centerX = 75 * SoftKeyScreen.scale;
				itemName = "";
				// Slots 20 and 10 get a label prefix in front of the display name.
				if (ri.slot == 20)
					itemName = "áo ";
				else if (ri.slot == 10)
					itemName = "Quần ";
				itemName = new StringBuffer(String.valueOf(itemName))
						.append(ImageCache.getDisplayName(ri)).toString();
				int charWidth = GameCanvas.fontLarge.stringWidth(itemName);
				pos = 0;
				// Names wider than the panel scroll one pixel per paint until their end is 15
				// pixels past the edge, then restart at -20; negative values draw at 0.
				if (charWidth > panelWidth - 10) {
					nameScroll++;
					if (nameScroll > charWidth + 15 - (panelWidth - 10))
						nameScroll = -20;
				}
				pos = nameScroll;
				if (nameScroll < 0)
					pos = 0;
				GameCanvas.fontLarge.drawString(g, itemName, 9 - pos,
						centerX, 0);
				GameCanvas.fontLarge.drawString(g, GameCanvas.formatPrice(
						ri.prices[0], ri.prices[1], false), 9,
						centerX + textLineGap, 0);
				// Name, price and level requirement are stacked textLineGap apart.
				GameCanvas.fontLarge
						.drawString(
								g,
								new StringBuffer(
										String.valueOf(TextTables.statLabels[0]))
										.append(ImageCache
												.getLevelRequirement(ri))
										.toString(), 9, centerX + 2
										* textLineGap, 0);
			}
		}
	}

	public final void returnToMap() {
		// Returns to the map id stored by loadShopMap and clears WorldScreen's pending tab.
		WorldRequestSender.getInstance().sendEnterArea(returnMapId, -1);
		WorldScreen.pendingShopTab = -1;
	}

	public static void enterArea(byte page, byte category, short itemIndex, short priceIndex, Vector keys) {
		WorldScreen.getInstance().enterFullScreen();
		WorldScreen.getInstance().enterArea(page, category, itemIndex,
				priceIndex, keys);
		GameCanvas.closeDialog();
	}

	/**
	 * Static accessors let callback classes read and clear this screen's private state.
	 */
	static int getSelectedIndex(ShopScreen2 screen) {
		return screen.selectedIndex;
	}

	static Scene getPanel(ShopScreen2 screen) {
		return screen.previousPanel;
	}

	static void clearPanel(ShopScreen2 screen, Scene p) {
		screen.previousPanel = null;
	}

}
