/*
 * Plain mutable record of one furniture definition, holding display text, image placement, two
 * prices and a footprint vector.
 */
package unnamed;

import java.util.Vector;

public final class FurnitureInfo {

    public byte category;
    public String title;
    public short regionId;
    public short offsetY;
    public short tileKind;
    public short priceLuong;
    public short offsetX;
    public short typeId;
    public int priceXu;
    public Vector footprint;
    public String detail;
}
