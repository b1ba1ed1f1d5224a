/*
 * One entry of a friend or chat list: name, icon, type, soft-key commands and a message history
 * capped at the 20 newest lines. text and textWidth always match the latest line, measured in the
 * large font.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class FriendRecord {
    public int iconId;
    public String name;
    public String text = "";
    public int textWidth;
    public int type;
    public int id = -1;
    public MenuItem leftCommand;
    public MenuItem centerCommand;
    public boolean pinned;
    public boolean highlighted;
    public Vector lines = new Vector();

    public FriendRecord() {
    }

    public FriendRecord(String name, int type, MenuItem leftCommand, MenuItem centerCommand, boolean pinned) {
        this.name = name;
        this.type = type;
        this.leftCommand = leftCommand;
        this.centerCommand = centerCommand;
        this.pinned = pinned;
    }

    public final void setMessage(String message) {
        // Replaces the whole history with this one line.
        lines.removeAllElements();
        addLine(message);
    }

    public final void addLine(String line) {
        lines.addElement(line);
        // A 21st line drops the oldest, so the history never holds more than 20.
        if (lines.size() > 20) {
            lines.removeElementAt(0);
        }
        text = line;
        textWidth = GameCanvas.fontLarge.stringWidth(line);
    }
}
