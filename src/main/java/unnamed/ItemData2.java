/*
 * Plain data holder with public fields and no behaviour; callers set and read them directly.
 */
package unnamed;

public final class ItemData2 {
    public int rank;
    public byte kind;
    public int cost;
    public int power;
    public short code;
    public String text;
    public int speed;
    public int armor;
}
