/*
 * Shows the tables of one room as a scrolling grid of five columns, drawing only the rows near the
 * visible area over a tiled wood background. setTables must run before enterFullScreen or
 * updateLayout, since both size the shared scroller from the tables list. Selecting a cell checks
 * capacity and stake, then either opens a password prompt or sends a join request. The static
 * banVariant picks between two table styles, changing capacity, sprite size and labels.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class TableGridScreen extends Scene {

    public static TableGridScreen instance;
    /**
     * Shared by every instance: 1 treats a table as full at four players and shows seat counts, 0
     * treats it as full at two.
     */
    public static byte banVariant = 1;
    Vector tables;
    private int originX, originY;
    private int slideX, slideY;
    public byte roomId;
    private int columns;
    private byte cellSize;
    private int scrollY;
    /**
     * Static, so it stays loaded across entries; loadAssets treats it being non-null as the sign
     * that the lock, wood and play images are already loaded.
     */
    private static SpriteSheet tableSprites;
    private static Image lockImage;
    private static Image playImage;
    private MenuItem selectItem;
    private MenuItem menuItem;
    private MenuItem closeItem;
    int extraFlag;
    /**
     * Number of the table that a password prompt or a typed table number refers to.
     */
    int tableNumber;

    public static TableGridScreen getInstance() {
        if (instance == null) {
            instance = new TableGridScreen();
        }
        return instance;
    }

    public final void enterFullScreen() {
        rightCommand = closeItem;
        leftCommand = selectItem;
        centerCommand = menuItem;
        cellIndex = 0;
        GameCanvas.scroller.select(0);
        // Needs tables already set, since the scroller is sized from the list here.
        updateLayout();
        loadAssets();
        PackedResources.open("/ongame.av");
        // Both branches build the same name, "ban" plus the variant; only the frame size differs:
        // 48 by 48 at scale 1, otherwise 80 wide and 41 high for variant 0 or 80 high for variant
        // 1.
        tableSprites = SpriteSheet.load(
                SoftKeyScreen.scale == 1 ? new StringBuffer("ban").append(banVariant).toString()
                : new StringBuffer("ban").append(banVariant).toString(),
                SoftKeyScreen.scale == 1 ? 48 : 80, SoftKeyScreen.scale == 1 ? 48 : banVariant == 0 ? 41 : 80);
        PackedResources.dispose();
        super.enterFullScreen();
    }

    public static void loadAssets() {
        if (tableSprites != null) {
            return;
        }
        PackedResources.open("/ongame.av");
        lockImage = PackedResources.loadImage("lock");
        Scene.tileImage = PackedResources.loadImage("wood");
        playImage = PackedResources.loadImage("play");
        PackedResources.dispose();
    }

    public final void resetScroll() {
        // Both slide offsets start one full screen negative; update then shrinks them back to
        // zero.
        slideX = -main.GameCanvas.screenWidth;
        slideY = -main.GameCanvas.screenHeight;
    }

    public TableGridScreen() {
        columns = 5;
        menuItem = new MenuItem("Menu", new RoomMenuBuilder(this));
        selectItem = new MenuItem("Chọn", new SelectTableAction(this));
        closeItem = new MenuItem("Đóng", new BackToRoomListAction(this));
        leftCommand = selectItem;
        // 60 pixels at scale 1, 80 at scale 2.
        cellSize = (byte) (60 + (SoftKeyScreen.scale - 1) * 20);
        originX = (cellSize / 2);
        originY = (cellSize / 2) + 20;
        // When five columns fit, the grid is centred: a 320-wide screen at scale 1 gives (320 -
        // 300) / 2 + 30 = 40; otherwise the first column's centre sits half a cell from the left
        // edge.
        if (main.GameCanvas.screenWidth > columns * cellSize) {
            originX = (main.GameCanvas.screenWidth - columns * cellSize) / 2 + cellSize / 2;
        }
    }

    protected final void onEnterPassword() {
        GameCanvas.inputDialog.show("Password:", new JoinLockedTableAction(this), 0);
        GameCanvas.popup = GameCanvas.inputDialog;
    }

    protected final void onSelectTable() {
        TableInfo table = (TableInfo) tables.elementAt(cellIndex);
        boolean full;
        // A full table, or one whose stake exceeds the player's money, is refused with a message
        // and no request is sent.
        if ((full = (banVariant == 1 && table.playerCount >= 4)
                || (banVariant == 0 && table.playerCount >= 2)) != false) {
            GameCanvas.showMessage("Không thể vào bàn này");
            return;
        }
        if (table.stake > GameMidlet.player.getMoney()) {
            GameCanvas.showMessage("Bạn không đủ tiền cược.");
            return;
        }
        // Locked tables store their number and open the password dialog; open ones are joined at
        // once with an empty password.
        if (table.locked) {
            tableNumber = table.number;
            onEnterPassword();
        } else {
            RequestSender.getInstance().joinTable(roomId, table.number, "");
            GameCanvas.showWaiting("Vào bàn...");
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The grid is drawn before Scene.paint, so anything the base class draws lands on top.
        paintOverlay(graphics);
        super.paint(graphics);
    }

    public final void paintOverlay(Graphics graphics) {
        graphics.translate(0, 0);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.translate(-PagedScroller.scrollLeft, -scrollY);
        // scrollY follows the shared scroller only while this scene is current, so the grid keeps
        // its last offset otherwise.
        if (GameCanvas.currentScene == this) {
            scrollY = PagedScroller.scrollTop;
        }
        // Wood tiles are 64 by 24; starting at the first visible tile and drawing two past a
        // screenful covers partial tiles at both edges, e.g. scrollY 50 and height 320 draw rows 2
        // to 16.
        for (int tileRow = scrollY / 24; tileRow < scrollY / 24 + GameCanvas.screenHeight / 24 + 2; tileRow++) {
            for (int tileColumn = PagedScroller.scrollLeft / 64; tileColumn < PagedScroller.scrollLeft / 64 + GameCanvas.screenWidth / 64 + 2; ++tileColumn) {
                graphics.drawImage(Scene.tileImage, tileColumn << 6, tileRow * 24, 0);
            }
        }
        int first;
        // Only tables near the view are drawn, one row above and two extra below: at scale 1 with
        // scrollY 130 and height 320, first is 130 / 60 * 5 - 5 = 5 and last is 5 + 25 + 10 = 40,
        // clamped to the list size.
        if ((first = scrollY / cellSize * columns - columns) < 0) {
            first = 0;
        }
        int last;
        if ((last = first + GameCanvas.screenHeight / cellSize * columns + (columns << 1)) > tables.size()) {
            last = tables.size();
        }
        // After this shift cellX and cellY are cell centres, matching the centred anchor 3 used
        // for the sprite and lock.
        graphics.translate(originX, originY);
        int idx = first;
        while (idx < last) {
            int cellX = idx % columns * cellSize;
            int cellY = idx / columns * cellSize;
            TableInfo table = (TableInfo) tables.elementAt(idx);
            // The sprite frame is chosen by the table's player count.
            tableSprites.drawFrame(table.playerCount, cellX, cellY, 0, 3, graphics);
            // The selection frame is hidden while the list is being dragged.
            if (!scrollDragging && idx == cellIndex) {
                graphics.setColor(15530985);
                graphics.drawRect(cellX - cellSize / 2, cellY - cellSize / 2, cellSize, cellSize);
            }
            if (table.locked) {
                graphics.drawImage(lockImage, cellX - cellSize / 4, cellY - cellSize / 4, 3);
            }
            GameCanvas.fontTitle.drawString(graphics, new StringBuffer().append(table.number).toString(),
                    cellX, cellY - 7 + (banVariant == 0 ? 4 : 0), 2);
            if (table.stake > 0) {
                GameCanvas.fontHeader.drawString(graphics, table.stakeText, cellX + cellSize / 2 - 1, cellY + cellSize / 2 - 11, 1);
            }
            if (table.playing) {
                graphics.drawImage(playImage, cellX - cellSize / 2 + 9, cellY + cellSize / 2 - 18, 0);
            }
            if (banVariant == 1 && table.seatCount < 4) {
                GameCanvas.fontHeader.drawString(graphics, new StringBuffer().append(table.seatCount).toString(),
                        cellX - cellSize / 2 + 14 + 0, cellY + cellSize / 2 - 18, 0);
            }
            ++idx;
        }
    }

    public final void tick() {
        super.tick();
    }

    public final void setTables(Vector tableList) {
        tables = tableList;
        updateLayout();
        leftCommand = selectItem;
    }

    public final void updateLayout() {
        // Rows round up: 12 tables give 2 full rows plus 1 partial, so 3; an empty list gives 0
        // rows and a content height of 10.
        int rows = tables.size() / columns;
        if (tables.size() % columns != 0) {
            rows++;
        }
        GameCanvas.scroller.configure(20, 20, cellSize, cellSize, columns * cellSize, rows * cellSize + 10,
                GameCanvas.screenWidth, GameCanvas.screenHeight - hudHeight - originY / 2 - 20, tables.size());
    }

    public final void selectCell(int index, boolean activate) {
        // A second activating tap on the already selected cell runs the Select command; the first
        // tap only moves the selection.
        if (activate && cellIndex == index && leftCommand != null) {
            leftCommand.action.run();
        }
        super.selectCell(index, activate);
    }

    /** Halves both offsets each tick until they reach zero. */
    public final void update() {
        // Each step removes half the remaining offset: -240 goes -120, -60, -30, -15, -8, -4, -2,
        // -1. At -1 the shift yields 0 and the offset would stall, so it is zeroed explicitly.
        if (slideX != 0) {
            slideX += -slideX >> 1;
        }
        if (slideX == -1) {
            slideX = 0;
        }
        // Same halving and -1 clamp for the vertical offset.
        if (slideY != 0) {
            slideY += -slideY >> 1;
        }
        if (slideY == -1) {
            slideY = 0;
        }
    }

    // "Đến bàn số..": the table typed in by number
    final void enterTable() {
        // A typed number matching a locked listed table goes to the password prompt; any other
        // number, listed or not, is sent straight as a join with an empty password.
        for (int i = 0; i < tables.size(); ++i) {
            TableInfo table = (TableInfo) tables.elementAt(i);
            if (table.number == tableNumber && table.locked) {
                onEnterPassword();
                return;
            }
        }
        // The cast keeps only the low eight bits, so numbers above 127 wrap.
        RequestSender.getInstance().joinTable(roomId, (byte) tableNumber, "");
        GameCanvas.showWaiting("Vào bàn...");
    }

    static void promptGoToTable(TableGridScreen scene) {
        // Same input dialog as the password prompt, but with mode 1 and an action that applies the
        // typed number.
        GameCanvas.inputDialog.show("Đến bàn số..", new ApplyNumberAction(scene), 1);
        GameCanvas.popup = GameCanvas.inputDialog;
    }

    static void refreshRoomList(TableGridScreen scene) {
        // Marks the scroller not ready, sends the room list request, slides the room list panel
        // out and shows a waiting notice.
        GameCanvas.scroller.ready = false;
        RequestSender.getInstance().sendRoomListRequest();
        RoomListPanel.getInstance().scrollOut();
        GameCanvas.showWaiting("Lấy danh sách phòng..");
    }
}
