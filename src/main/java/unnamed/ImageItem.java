/*
 * Image key with a position and an anchor; the constructor does not set height, so it starts at 0.
 */
package unnamed;

public final class ImageItem {

    public int imageKey;
    public int x;
    public int y;
    public int anchor;
    public int height;

    public ImageItem(int imageKey, int x, int y, int anchor, boolean stick) {
        this.imageKey = imageKey;
        this.x = x;
        this.y = y;
        this.anchor = anchor;
    }
}
