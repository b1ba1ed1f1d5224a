/*
 * Splits an image into equal frames, numbered row by row, and draws one frame by its index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {

    public Image image;
    public int width;
    public int height;
    public int rows;
    private int columns;

    public static SpriteSheet load(String name, int frameWidth, int frameHeight) {
        return new SpriteSheet(PackedResources.loadImage(name), frameWidth, frameHeight);
    }

    public SpriteSheet(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        width = frameWidth;
        height = frameHeight;
        // The grid counts whole frames only: a 64x48 image with 16x16 frames gives 4 columns and 3
        // rows. Columns is kept at 1 or more, so the modulo in drawFrame never divides by zero.
        columns = image.getWidth() / frameWidth;
        rows = image.getHeight() / frameHeight;
        if (columns < 1) {
            columns = 1;
        }
    }

    public final void drawFrame(int frame, int x, int y, int transform, Graphics g) {
        // The same draw, anchored at the top-left corner.
        drawFrame(frame, x, y, transform, Graphics.TOP | Graphics.LEFT, g);
    }

    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        int sx = frame % columns * width;
        int sy = frame / columns * height;
        // Negative frames, and frames whose row runs past the bottom of the image, are skipped; in
        // the 64x48 sheet, frame 12 would need y from 48 to 64, so nothing is drawn.
        if (frame < 0 || sy + height > image.getHeight()) {
            return;
        }
        g.drawRegion(image, sx, sy, width, height, transform, x, y, anchor);
    }
}
