package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Furniture extends BaseSprite {
   public short typeId;
   public byte variant;

   // variant is the sprite transform (0 plain, 2 mirrored)
   public final void draw(Graphics g) {
      RecordData rd = ImageCache.getRecord(this.typeId);
      Effect e = ImageCache.regions[rd.currentLevel];
      g.drawRegion(ImageCache.getSlot(e.imageId).image, e.x * Config2.scale, e.y * Config2.scale, e.width * Config2.scale, e.height * Config2.scale, this.variant, (this.posX + rd.rewardAmount) * Config2.scale, (this.posY + rd.rating) * Config2.scale, 0);
   }
}
