package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemSprite
        extends RenderableItem {

    public short spriteId;

    public final void drawWithOffset(Graphics g, int x, int y, int transform, int anchor) {
        SpriteAnimation sa = ImageCache.getAnimation(this.width);
        if (this.spriteIndex == sa.frameIndices[0]) {
            Effect sr = ImageCache.regions[sa.frameIndices[0]];
            g.drawRegion(ImageCache.getSheet((int) this.spriteId).image, sr.srcX * Config2.factor, sr.srcY * Config2.factor, sr.width * Config2.factor, sr.height * Config2.factor, transform, x, y, anchor);
        } else {
            sa.drawAt(g, x, y, anchor);
        }
    }

    public final void paintFrame(Graphics g, int dist, int x, int y, int transform) {
        SpriteAnimation sa = ImageCache.getAnimation(this.width);
        Effect sr = ImageCache.regions[sa.frameIndices[dist]];
        g.drawRegion(ImageCache.getSheet((int) this.spriteId).image, sr.srcX * Config2.factor, sr.srcY * Config2.factor, sr.width * Config2.factor, sr.height * Config2.factor, transform, x + sa.offsetX[dist] * Config2.factor - (transform == Walker.FLIP ? (sa.offsetX[dist] * Config2.factor << 1) + sr.width * Config2.factor : 0), y + sa.offsetY[dist] * Config2.factor, 0);
    }
}
