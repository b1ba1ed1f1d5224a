/*
 * Placed furniture piece that draws its type's image region at its position plus the type's
 * offset; the type's record and region must already be loaded in ImageCache.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Furniture extends BaseSprite {
   public short typeId;
   public byte variant;

   // variant is the sprite transform (0 plain, 2 mirrored)
   public final void draw(Graphics g) {
      FurnitureInfo rd = ImageCache.getRecord(this.typeId);
      ImageRegion e = ImageCache.regions[rd.regionId];
      // Source rectangle and destination are both multiplied by scale, so region and offset data
      // are stored at scale 1.
      g.drawRegion(ImageCache.getSlot(e.imageId).image, e.x * SoftKeyScreen.scale, e.y * SoftKeyScreen.scale, e.width * SoftKeyScreen.scale, e.height * SoftKeyScreen.scale, this.variant, (this.posX + rd.offsetX) * SoftKeyScreen.scale, (this.posY + rd.offsetY) * SoftKeyScreen.scale, 0);
   }
}
