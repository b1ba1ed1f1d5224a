/*
 * Holds the item data downloaded from the server in static tables: image sheets, rectangular
 * regions within them, item definitions indexed by id, the fixed and overlay slot lists, and the
 * shop list. load replaces these from the items download. loadHome then appends the home pictures
 * and regions after the existing ones and replaces the furniture records, shifting their indices
 * so that they still point at the right sheets. Most getters index the tables directly and throw
 * on a bad index; getItem returns null instead, and getImage falls back to a blank image.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache {

    /**
     * -1 until load finishes, then 0. A load that throws returns before setting it, though tables
     * read by then are already replaced.
     */
    public static int loadState = -1;
    public static RenderableItem[] defs = new RenderableItem[0];
    public static ImageRegion[] regions = new ImageRegion[0];
    public static ResourceSlot[] slots = new ResourceSlot[0];
    public static Vector records = new Vector();
    public static Vector shopItems = new Vector();
    public static Vector entries = new Vector();
    /**
     * Keyed by the decimal string of the id.
     */
    public static Hashtable images = new Hashtable();
    public static byte[] fixedSlots = new byte[0];
    public static byte[] overlaySlots = new byte[0];
    private static Image blank;

    /**
     * Never returns null: a missing id gets one shared blank 16 by 16 image, created on first
     * need.
     */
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

    /**
     * Bounds-checked: ids out of range, including negative ones, give null instead of throwing.
     */
    public static RenderableItem getItem(int id) {
        if (id < 0 || id >= defs.length) {
            return null;
        }
        return defs[id];
    }

    /**
     * Indexes defs directly and casts; load stores only SpriteAnimation in defs, so the cast holds
     * after a load.
     */
    public static SpriteAnimation getAnimation(int index) {
        return (SpriteAnimation) defs[index];
    }

    public static ResourceSlot getSlot(int id) {
        return slots[id];
    }

    public static FurnitureInfo getRecord(int index) {
        return (FurnitureInfo) records.elementAt(index);
    }

    /**
     * Returns the first owned item whose definition sits in the given slot; items with ids outside
     * defs are skipped.
     */
    public static OwnedItem findItem(int slot, Vector seats) {
        for (int i = 0; i < seats.size(); i++) {
            OwnedItem seat = (OwnedItem) seats.elementAt(i);
            RenderableItem def = getItem(seat.itemId);
            if (def != null && def.slot == slot) {
                return seat;
            }
        }
        return null;
    }

    /**
     * Returns the first owned item with exactly this item id, or null.
     */
    public static OwnedItem findItem(Vector seats, int itemId) {
        for (int i = 0; i < seats.size(); i++) {
            OwnedItem seat = (OwnedItem) seats.elementAt(i);
            if (seat.itemId == itemId) {
                return seat;
            }
        }
        return null;
    }

    /**
     * Takes the list first and the slot second, the reverse of findItem(int, Vector), and returns
     * that item's definition or null.
     */
    public static SpriteAnimation findSprite(Vector seats, int slot) {
        OwnedItem seat = findItem(slot, seats);
        return seat == null ? null : (SpriteAnimation) getItem(seat.itemId);
    }

    /**
     * An item with a non-negative animationId reads the value from that referenced definition;
     * otherwise the item itself must be a SpriteAnimation. loopCount is the byte load reads right
     * after the name.
     */
    public static int getLevelRequirement(RenderableItem item) {
        return (item.animationId >= 0 ? getAnimation(item.animationId) : (SpriteAnimation) item).loopCount;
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

    /**
     * Linear scan, true on the first equal byte; an empty table gives false.
     */
    private static boolean contains(byte[] table, int value) {
        for (int i = 0; i < table.length; i++) {
            if (table[i] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the caller's vector itself, not a copy.
     */
    public static void setEntries(Vector list) {
        entries = list;
    }

    /** Reads the "items" download: sheets (short n, {short len, PNG}), regions (short n, {short sheet, x, y, w, h}),
     * definitions (short n, {short animation id, short icon region, byte shop category, byte slot, int xu, int lượng, UTF name,
     * byte level needed, byte body type, byte frames, {short region, byte dx, byte dy}}; the id is the index),
     * fixed slots and overlay slots (byte n, bytes each), shop items (short n, {short id, UTF name, byte category,
     * short icon region, int xu, int lượng}). */
    public static void load(byte[] data) throws java.io.IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // Sheets come first, and each PNG is decoded as it is read, so a bad image stops the load
        // with the sheet table already replaced.
        slots = new ResourceSlot[in.readShort()];
        for (int i = 0; i < slots.length; i++) {
            byte[] png = new byte[in.readShort()];
            in.readFully(png);
            slots[i] = new ResourceSlot();
            slots[i].image = Image.createImage(png, 0, png.length);
        }
        // Each region takes its index as its id; imageId indexes slots.
        regions = new ImageRegion[in.readShort()];
        for (int i = 0; i < regions.length; i++) {
            ImageRegion e = regions[i] = new ImageRegion();
            e.id = (short) i;
            e.imageId = in.readShort();
            e.x = in.readShort();
            e.y = in.readShort();
            e.width = in.readShort();
            e.height = in.readShort();
        }
        // Every definition is read as a SpriteAnimation whose id is its index, so getItem(id) and
        // getAnimation(id) return the same object.
        defs = new RenderableItem[in.readShort()];
        for (int i = 0; i < defs.length; i++) {
            SpriteAnimation d = new SpriteAnimation();
            d.id = (short) i;
            d.animationId = in.readShort();
            d.spriteIndex = in.readShort();
            d.category = in.readByte();
            d.slot = in.readByte();
            d.prices[0] = in.readInt();
            d.prices[1] = in.readInt();
            d.label = in.readUTF();
            d.loopCount = in.readByte();
            d.frameCount = in.readByte();
            // The region and offset arrays share the count byte n; each frame takes 4 bytes, so n
            // 3 reads 12 more.
            int n = in.readByte();
            d.frameIndices = new short[n];
            d.offsetX = new byte[n];
            d.offsetY = new byte[n];
            for (int f = 0; f < n; f++) {
                d.frameIndices[f] = in.readShort();
                d.offsetX[f] = in.readByte();
                d.offsetY[f] = in.readByte();
            }
            defs[i] = d;
        }
        // Each slot list is a count byte followed by that many bytes, read straight into the
        // array.
        fixedSlots = new byte[in.readByte()];
        in.readFully(fixedSlots);
        overlaySlots = new byte[in.readByte()];
        in.readFully(overlaySlots);
        // Shop items go into a fresh vector, so a reader still holding the old one keeps the
        // previous list.
        shopItems = new Vector();
        // Counts down from the short, so a count of 0 or less gives an empty list.
        for (int i = in.readShort(); i > 0; i--) {
            Item item = new Item();
            item.id = in.readShort();
            item.name = in.readUTF();
            item.category = in.readByte();
            item.imageId = in.readShort();
            item.values[0] = in.readInt();
            item.values[1] = in.readInt();
            shopItems.addElement(item);
        }
        // Set last, only after every section was read without an exception.
        loadState = 0;
    }

    /** The "home" download: pictures and regions (added after the ones there are) and the furniture records. */
    public static void loadHome(byte[] data) throws java.io.IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // slot0 and region0 record the table sizes before this call. Home regions add slot0 to
        // their sheet index and records add region0 to theirs, so the download counts from zero;
        // with 5 sheets loaded, a home region naming sheet 1 points at slot 6.
        int slot0 = slots.length, region0 = regions.length;
        ResourceSlot[] s = new ResourceSlot[slot0 + in.readByte()];
        System.arraycopy(slots, 0, s, 0, slot0);
        for (int i = slot0; i < s.length; i++) {
            byte[] png = new byte[in.readShort()];
            in.readFully(png);
            s[i] = new ResourceSlot();
            s[i].image = Image.createImage(png, 0, png.length);
        }
        ImageRegion[] r = new ImageRegion[region0 + in.readByte()];
        System.arraycopy(regions, 0, r, 0, region0);
        for (int i = region0; i < r.length; i++) {
            r[i] = new ImageRegion();
            r[i].imageId = (short) (slot0 + in.readShort());
            r[i].x = in.readShort();
            r[i].y = in.readShort();
            r[i].width = in.readShort();
            r[i].height = in.readShort();
        }
        // The new tables replace the old ones only after all pictures and regions are read, so an
        // exception there leaves slots and regions as they were.
        slots = s;
        regions = r;
        // Furniture records are replaced, not appended.
        records = new Vector();
        for (int n = in.readByte(); n > 0; n--) {
            FurnitureInfo rd = new FurnitureInfo();
            rd.category = in.readByte();
            rd.title = in.readUTF();
            rd.regionId = (short) (region0 + in.readShort());
            rd.offsetX = in.readShort();
            rd.offsetY = in.readShort();
            rd.tileKind = in.readShort();
            rd.priceXu = in.readInt();
            rd.priceLuong = in.readShort();
            rd.typeId = in.readShort();
            rd.footprint = new Vector();
            // The footprint is a count byte, then one byte pair per cell, stored as Triples.
            for (int c = in.readByte(); c > 0; c--)
                rd.footprint.addElement(new Triple(in.readByte(), in.readByte()));
            records.addElement(rd);
        }
    }

    /**
     * Returns null when the record is missing, otherwise a stream over its bytes.
     */
    public static DataInputStream openStream(String name) {
        byte[] data = GameUtil.loadRecord(name);
        return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
    }
}
