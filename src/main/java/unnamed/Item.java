package unnamed;

import java.util.Vector;

/**
 * A record that can be looked up by its id in a list.
 */
public final class Item {

    public short id;
    public int count;
    public byte category;
    public short imageId;
    public int[] values;
    public int stake;
    public String note;
    public String name;

    public Item() {
        values = new int[2];
        note = "";
    }

    /** Returns the first Item in the list whose id equals id, or null if none does. */
    public static Item findById(Vector list, int id) {
        int size = list.size();
        for (int index = 0; index < size; index++) {
            Item item;
            if ((item = (Item) list.elementAt(index)).id == id) {
                return item;
            }
        }
        return null;
    }
}
