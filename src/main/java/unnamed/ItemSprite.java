/*
 * A RenderableItem that draws frames of its cached animation from the image in ImageCache slot
 * spriteId. Source rectangles come from ImageCache.regions and are multiplied by
 * SoftKeyScreen.scale, because the region table holds unscaled coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemSprite
        extends RenderableItem {

    public short spriteId;

    public final void drawWithOffset(Graphics g, int x, int y, int transform, int anchor) {
        SpriteAnimation sa = ImageCache.getAnimation(this.animationId);
        // The region is drawn from this sprite's own image with the caller's transform only when
        // spriteIndex equals the animation's first frame. Otherwise the animation draws itself and
        // the transform is not applied.
        if (this.spriteIndex == sa.frameIndices[0]) {
            ImageRegion sr = ImageCache.regions[sa.frameIndices[0]];
            g.drawRegion(ImageCache.getSlot(this.spriteId).image, sr.x * SoftKeyScreen.scale, sr.y * SoftKeyScreen.scale, sr.width * SoftKeyScreen.scale, sr.height * SoftKeyScreen.scale, transform, x, y, anchor);
        } else {
            sa.drawSprite(g, x, y, anchor);
        }
    }

    public final void drawFrame(Graphics g, int dist, int x, int y, int transform) {
        SpriteAnimation sa = ImageCache.getAnimation(this.animationId);
        ImageRegion sr = ImageCache.regions[sa.frameIndices[dist]];
        // With Walker.FACE_LEFT the horizontal offset is mirrored: x + ox - (2*ox + w) equals x -
        // ox - w. For example, ox 3, width 10 and scale 2 give x + 6 - (12 + 20) = x - 26.
        g.drawRegion(ImageCache.getSlot(this.spriteId).image, sr.x * SoftKeyScreen.scale, sr.y * SoftKeyScreen.scale, sr.width * SoftKeyScreen.scale, sr.height * SoftKeyScreen.scale, transform, x + sa.offsetX[dist] * SoftKeyScreen.scale - (transform == Walker.FACE_LEFT ? (sa.offsetX[dist] * SoftKeyScreen.scale << 1) + sr.width * SoftKeyScreen.scale : 0), y + sa.offsetY[dist] * SoftKeyScreen.scale, 0);
    }
}
