/*
 * Shows a scrollable list panel over the previous scene. Rows are either friend records or player
 * characters, and both come from byte buffers that parseList decodes. parseList picks the row kind
 * and hands the rows to applyList, then sets the title and the soft-key commands. applyList also
 * stores the friend list when the buffer came from the friend-list key. Static fields hold the
 * shared state that other screens read: the row vector, the cached friend list, raw buffers by
 * key, and a pending follow-up action. paint and update draw and tick the previous scene first, so
 * the panel appears layered on top of it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class FriendListScreen extends Scene {
    /**
     * Single shared instance, created lazily by getInstance; static helpers and parseList work
     * through it.
     */
    private static FriendListScreen instance;
    /**
     * Scene drawn and updated underneath this panel, and the one reopened on close.
     */
    public Scene previousScreen;
    /**
     * Row layout selector: 5 draws friend records, while 6 and 0 draw characters; 0 also marks the
     * friend list.
     */
    private int listType;
    /**
     * Rows being shown: FriendRecord objects when listType is 5, otherwise PlayerCharacter
     * objects.
     */
    public static Vector items = new Vector();
    private MenuItem closeCommand;
    /**
     * Last friend list decoded; null means it has not been fetched yet or was cleared.
     */
    public static Vector friendList;
    private int itemHeight;
    /**
     * Follow-up to run once the friend list arrives: 1 sends a friend request to the selected
     * world player, 2 sends command 1; applyList resets it to 0.
     */
    public static byte pendingAction;
    public static boolean loading = false;
    public int selectedIndex;
    /**
     * Cache key under which the friend list's raw bytes are stored and recognised.
     */
    public static String listKey = "friendlist";
    /**
     * Raw list buffers keyed by list name; loadList parses an entry from here.
     */
    public static Hashtable dataCache = new Hashtable();
    /**
     * True while a center command set by showFriends must survive the next parsed list.
     */
    private boolean pendingMenu;
    private String title;
    /**
     * When true, the selection highlight and the text scrolling are not drawn.
     */
    private boolean selectionHidden;
    /**
     * Horizontal offset of the selected row's long text. It starts at -20 so the text pauses
     * before it moves.
     */
    private int scrollOffset;

    public static FriendListScreen getInstance() {
        if (instance == null) {
            instance = new FriendListScreen();
        }
        return instance;
    }

    /**
     * Resets the selection to the first row and installs the close command. The previous scene is
     * recorded only when another scene is current, so reopening never points back at itself.
     */
    public final void enterFullScreen() {
        selectedIndex = 0;
        rightCommand = closeCommand;
        if (GameCanvas.currentScene != getInstance()) {
            previousScreen = GameCanvas.currentScene;
        }
        refreshTitle();
        super.enterFullScreen();
    }

    /**
     * Feeds the scroll bar and the scroller the same geometry. The viewport height is panelHeight
     * - 5 minus the header and two spacings, and the content height is itemHeight times the row
     * count. For example, 5 rows of 40 pixels give a content height of 200.
     */
    private void updateLayout() {
        ScrollBar.getInstance().setValues(
                (DrawUtil.getInstance().panelHeight - 5) - (DrawUtil.headerHeight + 2 * SoftKeyScreen.spacing),
                itemHeight * items.size(),
                PagedScroller.scrollTop
        );
        GameCanvas.scroller.configure(
                20,
                20 + DrawUtil.headerHeight + SoftKeyScreen.spacing,
                GameCanvas.screenWidth - 40,
                itemHeight,
                GameCanvas.screenWidth - 40,
                itemHeight * items.size(),
                GameCanvas.screenWidth - 40,
                (DrawUtil.getInstance().panelHeight - 5) - (DrawUtil.headerHeight + 2 * SoftKeyScreen.spacing),
                items.size()
        );
    }

    /**
     * Sizes the panel to the screen less 40 pixels wide and less 20, the HUD and 5 pixels tall,
     * places its top at y 20, then recomputes the scroll geometry if rows exist.
     */
    public final void refreshTitle() {
        DrawUtil.getInstance().init(
                title,
                GameCanvas.screenWidth - 40,
                GameCanvas.screenHeight - 20 - Scene.hudHeight - 5,
                1
        );
        DrawUtil.getInstance().panelY = 20;
        if (items != null) {
            updateLayout();
        }
    }

    /**
     * Row height scales with the display scale factor: 40 pixels at scale 1, 80 at scale 2.
     */
    public FriendListScreen() {
        pendingMenu = false;
        selectionHidden = false;
        scrollOffset = -20;
        closeCommand = new MenuItem("Đóng", new CloseHandler(this));
        listType = 0;
        itemHeight = 40 * SoftKeyScreen.scale;
    }

    /**
     * Tapping the row that is already selected runs the center command. Any selection restarts the
     * text scroll pause.
     */
    public final void selectCell(int index, boolean activate) {
        if (activate && index == selectedIndex && centerCommand != null) {
            centerCommand.action.run();
        }
        scrollOffset = -20;
        selectedIndex = index;
    }

    public final void setScrollDragging(boolean paused) {
        selectionHidden = paused;
    }

    /**
     * Draws the previous scene, then the panel, then moves the origin to the list top. Only the
     * visible rows are drawn. For example, with scrollTop 85 and itemHeight 40, firstVisible is 2.
     * With a screen height of 320, lastVisible is 2 + 280/40 + 1 = 10, which is then capped at the
     * row count.
     */
    public final void paint(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        previousScreen.paintOverlay(g);
        DrawUtil.getInstance().paint(g);
        g.translate(0, DrawUtil.getInstance().panelY + DrawUtil.headerHeight + SoftKeyScreen.spacing);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        final int firstVisible = PagedScroller.scrollTop / itemHeight;
        final int lastVisible = firstVisible + ((GameCanvas.screenHeight - 40) / itemHeight) + 1;
        int lastIndex = lastVisible > items.size() ? items.size() : lastVisible;

        if (listType == 5) {
            int yPos = 0 + firstVisible * itemHeight;
            int i = firstVisible;
            while (i < lastIndex) {
                g.setClip(24, 0, DrawUtil.getInstance().panelWidth - 8, (DrawUtil.getInstance().panelHeight - 5) - (DrawUtil.headerHeight + 2 * SoftKeyScreen.spacing));
                // Each row is drawn in scrolled coordinates, and the shift is undone at the end of
                // the row so the next clip is set in list coordinates.
                g.translate(0, -PagedScroller.scrollTop);
                final FriendRecord item = (FriendRecord) items.elementAt(i);
                int xOffset = 0;
                if (!selectionHidden) {
                    if (i == selectedIndex) {
                        DrawUtil.drawHighlight(g, 25, yPos + 2, GameCanvas.screenWidth - 50, itemHeight - 4);
                        // text wider than the row scrolls horizontally, restarting after a short pause
                        if (item.textWidth > DrawUtil.getInstance().panelWidth - 40) {
                            // At 2 pixels per frame from -20, xOffset stays clamped at 0 for ten
                            // frames. With textWidth 200 and panelWidth - 40 = 150, the offset
                            // restarts once it passes 50.
                            scrollOffset += 2;
                            if (scrollOffset > item.textWidth - (DrawUtil.getInstance().panelWidth - 40)) {
                                scrollOffset = -20;
                            }
                        }
                        xOffset = scrollOffset;
                        if (scrollOffset < 0) {
                            xOffset = 0;
                        }
                    }
                }
                // The text column starts at the icon's height plus 4, and the icon is centred in
                // the space left of it (anchor 3 centres it both ways).
                final int textX = ImageCache.getImage((short)item.iconId).getHeight() + 4;
                g.drawImage(ImageCache.getImage((short)item.iconId), 30 + textX / 2, yPos + itemHeight / 2 - 12 * SoftKeyScreen.scale + GameCanvas.fontTiny.getHeight() / 2, 3);
                GameCanvas.fontTiny.drawString(g, item.name, textX + 30, yPos + itemHeight / 2 - 12 * SoftKeyScreen.scale, 0);
                GameCanvas.fontLarge.drawString(g, item.text, 30 - xOffset, yPos + itemHeight / 2 + 3 * SoftKeyScreen.scale, 0);
                yPos += itemHeight;
                ++i;
                g.translate(0, PagedScroller.scrollTop);
            }
        } else {
            // Character rows, used for both parsed non-record lists and the friend list.
            if (listType == 6 || listType == 0) {
                int yPos = 0 + firstVisible * itemHeight;
                int i = firstVisible;
                while (i < lastIndex) {
                    g.setClip(24, 0, DrawUtil.getInstance().panelWidth - 8, (DrawUtil.getInstance().panelHeight - 5) - (DrawUtil.headerHeight + 2 * SoftKeyScreen.spacing));
                    g.translate(0, -PagedScroller.scrollTop);
                    final PlayerCharacter player = (PlayerCharacter) items.elementAt(i);
                    int xOffset = 0;
                    if (!selectionHidden) {
                        if (i == selectedIndex) {
                            DrawUtil.drawHighlight(g, 25, yPos + 2, GameCanvas.screenWidth - 50, itemHeight - 4);
                            int titleWidth = GameCanvas.fontLarge.stringWidth(player.title);
                            // The title is allowed the panel width minus 57 pixels, plus 30 more
                            // per scale step above 1, before it starts to scroll.
                            if (titleWidth > DrawUtil.getInstance().panelWidth - (57 + (SoftKeyScreen.scale - 1) * 30)) {
                                scrollOffset += 2;
                                if (scrollOffset > titleWidth - (DrawUtil.getInstance().panelWidth - (57 + (SoftKeyScreen.scale - 1) * 30))) {
                                    scrollOffset = -20;
                                }
                            }
                            xOffset = scrollOffset;
                            if (scrollOffset < 0) {
                                xOffset = 0;
                            }
                        }
                    }
                    // The character sprite is drawn with its base 5 scaled pixels above the row
                    // bottom.
                    player.drawAt(g, 45 + (SoftKeyScreen.scale - 1) * 20, yPos + itemHeight - 5 * SoftKeyScreen.scale, false);
                    int iconWidth = 0;
                    // A weaponId of -1 draws no weapon icon. Otherwise the icon is drawn and the
                    // name shifts right by twice iconWidth.
                    if (player.weaponId != -1) {
                        iconWidth = 6 * SoftKeyScreen.scale;
                        g.drawImage(ImageCache.getImage(player.weaponId), 60 + (SoftKeyScreen.scale - 1) * 30 + iconWidth, yPos + itemHeight / 2 - 12 * SoftKeyScreen.scale + GameCanvas.fontTiny.getHeight() / 2, 3);
                    }
                    // Narrows the clip to the text column. The y of scrollTop matches the list top
                    // because the origin is currently shifted up by scrollTop.
                    g.setClip(60 + (SoftKeyScreen.scale - 1) * 30, PagedScroller.scrollTop, DrawUtil.getInstance().panelWidth - (47 + (SoftKeyScreen.scale - 1) * 30), (DrawUtil.getInstance().panelHeight - 5) - (DrawUtil.headerHeight + 2 * SoftKeyScreen.spacing));
                    GameCanvas.fontTiny.drawString(g, player.name, 60 + (iconWidth << 1) + (SoftKeyScreen.scale - 1) * 30, yPos + itemHeight / 2 - 12 * SoftKeyScreen.scale, 0);
                    GameCanvas.fontLarge.drawString(g, player.title, 60 - xOffset + (SoftKeyScreen.scale - 1) * 30, yPos + itemHeight / 2 + 3 * SoftKeyScreen.scale, 0);
                    yPos += itemHeight;
                    ++i;
                    g.translate(0, PagedScroller.scrollTop);
                }
            }
        }
        ScrollBar.getInstance().paint(g, GameCanvas.screenWidth - 29, 0);
        super.paint(g);
    }

    public final void onHide() {
    }

    /**
     * The scene underneath keeps running while the panel is open, and the scroll bar follows the
     * shared scroller position.
     */
    public final void update() {
        previousScreen.update();
        ScrollBar.getInstance().setPosition(PagedScroller.scrollTop, PagedScroller.targetScrollTop);
    }

    /**
     * Branches on the listType field, which parseList has already set. For the friend list it
     * stores the list and then either performs the pending follow-up or opens the panel if it is
     * not shown. After that it swaps in the rows, tidies each character's items and resets the
     * selection.
     */
    private void applyList(int type, Vector list, Scene prev) {
        if (GameCanvas.currentScene != getInstance()) {
            previousScreen = prev;
        }
        switch (listType) {
            case 0:
                loading = true;
                friendList = list;
                if (pendingAction == 1) {
                    WorldScreen.getInstance();
                    // Friend list was fetched only to send this request, so the panel is not
                    // opened.
                    WorldScreen.sendFriendRequest(WorldScreen.selectedPlayer);
                } else if (pendingAction == 2) {
                    loading = false;
                    GameCanvas.showLoading();
                    PlayerPacketSender.getInstance().sendCommand(1);
                } else if (GameCanvas.currentScene != this) {
                    enterFullScreen();
                }
                pendingAction = 0;
                break;
        }
        items = null;
        items = list;
        // Type 5 rows are FriendRecord objects, so only character rows get their items pruned and
        // sorted.
        if (listType != 5) {
            int i = 0;
            while (i < items.size()) {
                final PlayerCharacter player = (PlayerCharacter) items.elementAt(i);
                player.removeEmptyItems();
                player.sortItems();
                ++i;
            }
        }
        selectedIndex = 0;
        rightCommand = closeCommand;
        updateLayout();
    }

    /**
     * Opens the friend list. Without a cached list it shows the loading indicator and requests the
     * list from the server. Otherwise it parses the cached bytes and opens at once. A non-null
     * handler becomes the center command.
     */
    public final void showFriends(Callback handler) {
        listType = 0;
        if (friendList == null) {
            GameCanvas.showLoading();
            RequestSender.getInstance().sendFriendListRequest();
        } else {
            previousScreen = GameCanvas.currentScene;
            loadList(listKey);
            enterFullScreen();
        }
        if (handler != null) {
            pendingMenu = friendList == null;  // a cached list is parsed above, so no later list keeps this action
            centerCommand = new MenuItem("Chọn", handler);
        }
    }

    /**
     * Linear scan of the friend list by id that returns null when none matches. friendList must
     * already be loaded.
     */
    public static PlayerCharacter findFriendById(int id) {
        int size = friendList.size();
        int i = 0;
        while (i < size) {
            final PlayerCharacter player = (PlayerCharacter) friendList.elementAt(i);
            if (player.id == id) {
                return player;
            }
            ++i;
        }
        return null;
    }

    /**
     * Returns null for indexes at or past the end. friendList must be loaded.
     */
    public static PlayerCharacter friendAt(int n) {
        if (n < friendList.size()) {
            return (PlayerCharacter) friendList.elementAt(n);
        }
        return null;
    }

    /**
     * Closes any dialog on both a hit and a miss, and returns false when no bytes are cached for
     * the key.
     */
    public final boolean loadList(String key) {
        byte[] data = (byte[]) dataCache.get(key);
        GameCanvas.closeDialog();
        if (data == null) {
            return false;
        }
        parseList(data, key);
        return true;
    }

    /**
     * Buffer layout: UTF title, int secondaryId, byte type, byte rowIndex and short rowCount. Type
     * 0 rows are short iconId, UTF name and UTF text. Other rows are a byte item count followed by
     * that many short item ids, then int id, short weaponId, UTF name and UTF title. Last come a
     * byte menu count and that many byte id and UTF label pairs. Non-positive counts read no rows.
     */
    public final void parseList(byte[] data, String key) {
        String[] menuLabels = null;
        byte[] menuIds = null;
        DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
        try {
            final String listTitle = dataInputStream.readUTF();
            final int secondaryId = dataInputStream.readInt();
            final byte type = dataInputStream.readByte();
            final byte rowIndex = dataInputStream.readByte();
            final short rowCount = dataInputStream.readShort();
            final Vector list = new Vector();
            if (type == 0) {
                listType = 5;
                int k = 0;
                while (k < rowCount) {
                    final FriendRecord record = new FriendRecord();
                    record.iconId = dataInputStream.readShort();
                    record.name = dataInputStream.readUTF();
                    record.text = dataInputStream.readUTF();
                    // Text width is measured once here so paint can decide cheaply whether the row
                    // must scroll.
                    record.textWidth = GameCanvas.fontLarge.stringWidth(record.text);
                    list.addElement(record);
                    ++k;
                }
            } else {
                listType = 6;
                int l = 0;
                while (l < rowCount) {
                    final PlayerCharacter player = new PlayerCharacter();
                    player.level = 0;
                    byte itemCount = dataInputStream.readByte();
                    player.items = new Vector();
                    int n = 0;
                    while (n < itemCount) {
                        player.addItem(new OwnedItem(dataInputStream.readShort()));
                        ++n;
                    }
                    player.id = dataInputStream.readInt();
                    player.weaponId = dataInputStream.readShort();
                    player.name = dataInputStream.readUTF();
                    player.title = dataInputStream.readUTF();
                    list.addElement(player);
                    ++l;
                }
            }
            // optional menu entries: id and label pairs
            byte menuCount;
            if ((menuCount = dataInputStream.readByte()) > 0) {
                menuLabels = new String[menuCount];
                menuIds = new byte[menuCount];
                int j = 0;
                while (j < menuCount) {
                    menuIds[j] = dataInputStream.readByte();
                    menuLabels[j] = dataInputStream.readUTF();
                    ++j;
                }
            }
            if (key.equals(listKey)) {
                // Whatever row kind was decoded, a buffer under the friend-list key is treated as
                // the friend list in applyList and paint.
                listType = 0;
            }
            getInstance().applyList(listType, list, GameCanvas.currentScene);
            // The title is set after applyList, and enterFullScreen's refreshTitle then lays out
            // the panel with it.
            title = listTitle;
            if (listType != 0 || GameCanvas.currentScene == this) getInstance().enterFullScreen(); // a list fetched for a friend request stays hidden
            // The left soft key exists only while the list carries menu entries.
            leftCommand = null;
            if (menuCount > 0) {
                leftCommand = new MenuItem("Menu", new ListMenuAction(this, key, menuLabels, secondaryId, rowIndex, menuIds));
            }
            // With no pending handler, the friend list gets the chat action and other lists get a
            // row-choice action built from secondaryId and rowIndex.
            if (!pendingMenu) {
                if (key.equals(listKey)) {
                    centerCommand = new MenuItem("Nhắn tin", new FriendChatAction(this));
                } else if (!pendingMenu) {
                    centerCommand = new MenuItem("", new ListRowChoiceAction(this, secondaryId, rowIndex));
                }
            }
            // The pending flag protects only one parsed list.
            pendingMenu = false;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ignores an out-of-range selection. Otherwise it opens the selected character's conversation,
     * and closing it goes back to this panel's previous scene.
     */
    protected final void openChat() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return;
        }
        final Walker character = (PlayerCharacter) items.elementAt(selectedIndex);
        MessagesScreen.getInstance().selectConversation(character.id, character.name);
        MessagesScreen.getInstance().open(previousScreen);
    }

    /**
     * Removes both the cached bytes and the decoded list, so the next showFriends fetches again.
     */
    public static void clearFriendList() {
        dataCache.remove(listKey);
        friendList = null;
    }

    /**
     * Clears all three soft keys and the shared rows, marks the scroller not ready, and returns to
     * the previous scene.
     */
    static void resetAndClose(FriendListScreen handler) {
        handler.centerCommand = null;
        handler.rightCommand = null;
        handler.leftCommand = null;
        items = null;
        GameCanvas.scroller.ready = false;
        handler.previousScreen.enterFullScreen();
    }

    static boolean hasPendingMenu(FriendListScreen handler) {
        return handler.pendingMenu;
    }
}
