package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class FriendRecord {
    public int offset;
    public String name;
    public String text = "";
    public int limit;
    public int type;
    public int id = -1;
    public MenuItem yes;
    public MenuItem no;
    public boolean pinned;
    public boolean highlighted;
    public Vector lines = new Vector();

    public FriendRecord() {
    }

    public FriendRecord(String name, int type, MenuItem yes, MenuItem no, boolean pinned) {
        this.name = name;
        this.type = type;
        this.yes = yes;
        this.no = no;
        this.pinned = pinned;
    }

    public final void setMessage(String message) {
        lines.removeAllElements();
        addLine(message);
    }

    public final void addLine(String line) {
        lines.addElement(line);
        if (lines.size() > 20) {
            lines.removeElementAt(0);
        }
        text = line;
        limit = GameCanvas.fontLarge.stringWidth(line);
    }
}
