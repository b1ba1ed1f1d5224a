/*
 * A plain record of a tile's label and its two prices, one in xu and one in luong.
 */
package unnamed;

public final class TileInfo {
    public int priceXu;
    public int priceLuong;
    public String label;
}
