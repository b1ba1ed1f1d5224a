/*
 * A rectangle of a cached image, kept in unscaled units; draw multiplies every coordinate by
 * SoftKeyScreen.scale and copies that part, untransformed, to px, py with the given anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ImageRegion {

    public short id;
    public short imageId;
    public int x;
    public int y;
    public int width;
    public int height;

    public final void draw(Graphics g, int px, int py, int anchor) {
        g.drawRegion(ImageCache.getSlot(imageId).image, x * SoftKeyScreen.scale, y * SoftKeyScreen.scale, width * SoftKeyScreen.scale, height * SoftKeyScreen.scale, 0, px, py, anchor);
    }
}
