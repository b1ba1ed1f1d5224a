/*
 * Keeps one list of conversation rows, starting with the public channel row, plus the selected row
 * and the screen or room to return to. Opening through open or attach resets the unread count,
 * re-clamps the selection and takes over the screen. Up and down keys move the selection with
 * wrap-around, and text typed through ChatInput goes to the selected row by sendChat. Private
 * messages are filed under the sender's row, which is created on first contact. paint shows a
 * window of rows in the top half and the latest lines of the selected row in the bottom half.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class MessagesScreen extends Scene implements ChatListener {
    /**
     * Shared instance from getInstance; callerRoom is static too, so goBack sees the room set by
     * the last attach.
     */
    public static MessagesScreen instance;
    public static Room callerRoom;

    public FriendRecord chatLog;
    public int selectedRow;
    /**
     * Rows in display order; selectedRow indexes into this list.
     */
    private Vector records = new Vector();
    /**
     * Screen that goBack returns to when no room has attached this screen.
     */
    private Scene returnScreen;
    /**
     * Default right soft key, put back by every show.
     */
    private MenuItem closeCommand;

    public static MessagesScreen getInstance() {
        if (instance == null) {
            instance = new MessagesScreen();
        }
        return instance;
    }

    public MessagesScreen() {
        chatLog = new FriendRecord("Kênh chung", 0, null, null, true);
        records.addElement(chatLog);
        closeCommand = new MenuItem("Đóng", new MessagesBackAction(this));
    }

    /**
     * Clears any attached room first, so goBack and update use back instead.
     */
    public final void open(Scene back) {
        callerRoom = null;
        returnScreen = back;
        show();
    }

    /**
     * rightCommand is set after show because show installs closeCommand; both commands run goBack.
     */
    public final void attach(Room room) {
        callerRoom = room;
        show();
        rightCommand = new MenuItem("Trở về", new MessagesBackAction(this));
    }

    /**
     * select(selectedRow) re-clamps the kept selection, clears its highlight and copies its soft
     * keys.
     */
    private void show() {
        UnreadMessages.count = 0;
        GameCanvas.scroller.ready = false;
        rightCommand = closeCommand;
        select(selectedRow);
        enterFullScreen();
    }

    /**
     * An attached room wins over returnScreen; the room is cleared, so a later goBack falls
     * through to returnScreen.
     */
    public final void goBack() {
        Scene back = callerRoom != null ? callerRoom : returnScreen;
        callerRoom = null;
        if (back != null) {
            back.enterFullScreen();
        }
    }

    /**
     * conversationRow adds a missing row before indexOf, so the index found is that row's; the
     * selection only takes effect with its soft keys at the next show.
     */
    public final void selectConversation(int friendId, String friendName) {
        selectedRow = records.indexOf(conversationRow(friendId, friendName));
    }

    /** The conversation row of this player, added when there is none yet. */
    private FriendRecord conversationRow(int friendId, String friendName) {
        for (int i = 0; i < records.size(); i++) {
            FriendRecord record = (FriendRecord) records.elementAt(i);
            if (record.type == 1 && record.id == friendId) {
                return record;
            }
        }
        FriendRecord record = new FriendRecord(friendName, 1, null, null, false);
        record.id = friendId;
        addRecord(record);
        return record;
    }

    public final void addRecord(FriendRecord record) {
        records.addElement(record);
    }

    /** A private message (-6): filed under the sender's row, from which the answer goes back. */
    public final void addMessage(int senderId, String title, String content) {
        // The title names both a new row and each line, e.g. sender "X" with "hi" adds the line
        // "X: hi"; a highlighted row is drawn with a leading "* " until it is selected.
        FriendRecord record = conversationRow(senderId, title);
        record.addLine(title + ": " + content);
        record.highlighted = true;
    }

    public final FriendRecord recordAt(int index) {
        // Out-of-range indexes give null rather than an exception.
        if (index < 0 || index >= records.size()) {
            return null;
        }
        return (FriendRecord) records.elementAt(index);
    }

    /**
     * Rows with pinned set are kept; select then re-clamps, e.g. removing the last of 4 rows while
     * row 3 is selected moves the selection to row 2.
     */
    public final void dismissRecord(FriendRecord record) {
        if (record != null && !record.pinned) {
            records.removeElement(record);
        }
        select(selectedRow);
    }

    /**
     * Clamps into 0..size-1, e.g. index 5 with 3 rows becomes 2, then clears that row's highlight
     * and puts its left and center commands on this screen.
     */
    private void select(int index) {
        if (index >= records.size()) {
            index = records.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        selectedRow = index;
        FriendRecord record = recordAt(index);
        record.highlighted = false;
        leftCommand = record.leftCommand;
        centerCommand = record.centerCommand;
    }

    public final void sendChat(String text) {
        FriendRecord record = recordAt(selectedRow);
        // Blank or whitespace-only text, or an out-of-range selection, sends nothing.
        if (text.trim().equals("") || record == null) {
            return;
        }
        // A row whose id is not -1 gets a private message plus a local echo under the player's
        // name; otherwise only the channel row sends, to the world chat, with no local echo.
        if (record.id != -1) {
            RequestSender.getInstance().sendPrivateMessage(record.id, text);
            record.addLine(GameMidlet.player.name + ": " + text);
        } else if (record == chatLog) {
            WorldRequestSender.getInstance().sendChat(text);
        }
    }

    public final void onKey(int key) {
        // ChatInput sees the key before the scene's own handling.
        ChatInput.getInstance().handleKey(key, this);
        super.onKey(key);
    }

    public final void update() {
        // Opened over a plain screen, that screen keeps updating behind this one; with a room
        // attached it does not.
        if (returnScreen != null && callerRoom == null) {
            returnScreen.update();
        }
    }

    public final void tick() {
        // Key 2 moves up and key 8 down, wrapping: up from row 0 of 5 goes to row 4, down from row
        // 4 goes to row 0.
        if (GameCanvas.consumeKey(2)) {
            select(selectedRow == 0 ? records.size() - 1 : selectedRow - 1);
        } else if (GameCanvas.consumeKey(8)) {
            select(selectedRow == records.size() - 1 ? 0 : selectedRow + 1);
        }
        super.tick();
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        DrawUtil.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0, g);
        int line = GameCanvas.fontTiny.getHeight() + 2;
        int width = GameCanvas.screenWidth - 20;
        int rows = (GameCanvas.screenHeight / 2 - 30) / (line << 1);
        if (rows < 1) {
            rows = 1;
        }
        // Scrolls so the selected row is the last one visible, e.g. row 6 with 4 rows shows rows 3
        // to 6.
        int first = selectedRow - rows + 1;
        if (first < 0) {
            first = 0;
        }
        DrawUtil.drawBox(g, 10, 10, width, GameCanvas.screenHeight - 20 - Scene.hudHeight);
        GameCanvas.fontTiny.drawString(g, "Tin nhắn", GameCanvas.centerX, 14, 2);
        int y = 16 + line;
        for (int i = first; i < records.size() && i < first + rows; i++) {
            FriendRecord record = (FriendRecord) records.elementAt(i);
            if (i == selectedRow) {
                DrawUtil.drawHighlight(g, 14, y, width - 8, line << 1);
            }
            GameCanvas.fontTiny.drawString(g, record.highlighted ? "* " + record.name : record.name, 18, y + 1, 0);
            GameCanvas.fontTiny.drawString(g, record.text, 26, y + line + 1, 0);
            y += line << 1;
        }
        FriendRecord selected = recordAt(selectedRow);
        y = GameCanvas.screenHeight / 2;
        int count = (GameCanvas.screenHeight - Scene.hudHeight - 14 - y) / line;
        int start = selected.lines.size() - count;
        if (start < 0) {
            start = 0;
        }
        // Clips the history to its box so long lines stay inside it.
        g.setClip(14, y, width - 8, count * line);
        for (int i = start; i < selected.lines.size(); i++) {
            GameCanvas.fontTiny.drawString(g, (String) selected.lines.elementAt(i), 18, y, 0);
            y += line;
        }
        GameCanvas.resetClip(g);
        super.paint(g);
    }
}
