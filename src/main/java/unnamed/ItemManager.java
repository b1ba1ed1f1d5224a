package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The place picker of server state 8: 0 = home (state 11), 1-5 = the world places (state 9), 6 = the farm (state 10).
 */
public final class ItemManager extends AbstractScreen2 {

    public static ItemManager instance;
    public int selectedIndex = 1;
    private int rowHeight;

    public static ItemManager getInstance() {
        if (instance == null) {
            instance = new ItemManager();
        }
        return instance;
    }

    public ItemManager() {
        leftCommand = new MenuItem("Menu", new CommitTask(this));
        centerCommand = new MenuItem("Chọn", new EnterBattleAction(this));
    }

    /** The world screen has entered the farm village (map 25): fetch the farm stock, without entering again. */
    public static void reload() {
        ItemRegistry.state = 1;
        FarmPacketSender.getInstance().requestFarmClose();
        GameCanvas.closeDialog();
    }

    public final void open() {
        layout();
        enterFullScreen();
        GameCanvas.closeDialog();
    }

    public final void refresh() {
        if (GameCanvas.currentScene == this) {
            layout();
        }
    }

    private void layout() {
        rowHeight = GameCanvas.fontTiny.getHeight() + 8 * Config2.scale;
        DrawUtil.getInstance().init("Chọn nơi đến", GameCanvas.screenWidth - 20, ItemNames.placeNames.length * rowHeight + DrawUtil.headerHeight + 16, 0);
    }

    /** State 9 has arrived: enter the chosen world place. */
    public final void refreshList() {
        FriendMenu.selectedIndex = selectedIndex - 1;
        BoardActionSender.getInstance().sendPosition(FriendMenu.selectedIndex, -1);
    }

    /** The "Menu" soft key. */
    public final void commit() {
        Vector items = new Vector();
        items.addElement(new MenuItem("Tin nhắn", new ForwardScreenAction(this)));
        items.addElement(new MenuItem("Tin tức", new SendEmptyMessageAction(this)));
        items.addElement(new MenuItem("Nạp tiền", new TopUpRequestAction()));
        items.addElement(new MenuItem("Cài đặt", new CloseFriendsAction(this)));
        GameCanvas.player.showMenu(items, 0);
    }

    /** Opens the messages screen, which returns here. */
    public final void forward() {
        FriendMenu.showScreen();
    }

    public final void update() {
    }

    public final void tick() {
        if (GameCanvas.consumeKey(2)) {
            selectedIndex = (selectedIndex + ItemNames.placeNames.length - 1) % ItemNames.placeNames.length;
        } else if (GameCanvas.consumeKey(8)) {
            selectedIndex = (selectedIndex + 1) % ItemNames.placeNames.length;
        } else if (GameCanvas.pointerJustReleased) {
            int row = (GameCanvas.pointerY - DrawUtil.getInstance().panelY - DrawUtil.headerHeight - 8) / rowHeight;
            if (GameCanvas.pointerY > DrawUtil.getInstance().panelY + DrawUtil.headerHeight + 8 && row < ItemNames.placeNames.length) {
                GameCanvas.pointerJustReleased = false;
                if (row == selectedIndex) {
                    centerCommand.action.run();
                }
                selectedIndex = row;
                return;
            }
        }
        super.tick();
    }

    public final void paint(Graphics g) {
        drawCachedBackground(g);
        DrawUtil.getInstance().paint(g);
        int x = DrawUtil.getInstance().panelX;
        int y = DrawUtil.getInstance().panelY + DrawUtil.headerHeight + 8;
        int width = DrawUtil.getInstance().panelWidth;
        for (int i = 0; i < ItemNames.placeNames.length; i++) {
            if (i == selectedIndex) {
                DrawUtil.drawHighlight(g, x + 6, y, width - 12, rowHeight);
            }
            GameCanvas.fontTiny.drawString(g, ItemNames.placeNames[i], x + width / 2, y + 4 * Config2.scale, 2);
            y += rowHeight;
        }
        super.paint(g);
    }
}
