/*
 * Holds one owned item as a short id, a wear byte and a text label.
 */
package unnamed;

public final class OwnedItem {
    public short itemId;
    public byte wear;
    public String label;

    public OwnedItem() {}

    public OwnedItem(short itemId) {
        this.itemId = itemId;
    }
}
