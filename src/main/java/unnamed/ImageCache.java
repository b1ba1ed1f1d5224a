package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache {

    public static int loadState = -1;
    public static RenderableItem[] defs = new RenderableItem[0];
    public static Effect[] regions = new Effect[0];
    public static ResourceSlot[] slots = new ResourceSlot[0];
    public static Vector records = new Vector();
    public static Vector shopItems = new Vector();
    public static Vector entries = new Vector();
    public static Hashtable images = new Hashtable();
    public static byte[] fixedSlots = new byte[0];
    public static byte[] overlaySlots = new byte[0];
    private static Image blank;

    public static Image getImage(int id) {
        Image image = (Image) images.get(String.valueOf(id));
        if (image == null) {
            if (blank == null) {
                blank = Image.createImage(16, 16);
            }
            image = blank;
        }
        return image;
    }

    public static RenderableItem getItem(int id) {
        if (id < 0 || id >= defs.length) {
            return null;
        }
        return defs[id];
    }

    public static SpriteAnimation getAnimation(int index) {
        return (SpriteAnimation) defs[index];
    }

    public static ResourceSlot getSlot(int id) {
        return slots[id];
    }

    public static RecordData getRecord(int index) {
        return (RecordData) records.elementAt(index);
    }

    public static SeatInfo findItem(int slot, Vector seats) {
        for (int i = 0; i < seats.size(); i++) {
            SeatInfo seat = (SeatInfo) seats.elementAt(i);
            RenderableItem def = getItem(seat.level);
            if (def != null && def.level == slot) {
                return seat;
            }
        }
        return null;
    }

    public static SeatInfo findItem(Vector seats, int itemId) {
        for (int i = 0; i < seats.size(); i++) {
            SeatInfo seat = (SeatInfo) seats.elementAt(i);
            if (seat.level == itemId) {
                return seat;
            }
        }
        return null;
    }

    public static SpriteAnimation findSprite(Vector seats, int slot) {
        SeatInfo seat = findItem(slot, seats);
        return seat == null ? null : (SpriteAnimation) getItem(seat.level);
    }

    public static int getLevelRequirement(RenderableItem item) {
        return (item.width >= 0 ? getAnimation(item.width) : (SpriteAnimation) item).loopCount;
    }

    public static String getDisplayName(RenderableItem item) {
        return item.label;
    }

    public static boolean isFixed(int slot) {
        return contains(fixedSlots, slot);
    }

    public static boolean isOverlay(int slot) {
        return contains(overlaySlots, slot);
    }

    private static boolean contains(byte[] table, int value) {
        for (int i = 0; i < table.length; i++) {
            if (table[i] == value) {
                return true;
            }
        }
        return false;
    }

    public static void setEntries(Vector list) {
        entries = list;
    }

    public static DataInputStream openStream(String name) {
        byte[] data = GameUtil.loadRecord(name);
        return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
    }
}
