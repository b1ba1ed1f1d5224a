package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class RenderableItem {

   public int[] anchorOffsets;
   public short spriteIndex;
   public short width;
   public short height;
   public String label;
   public byte flag;
   public byte level;

   public RenderableItem() {
      anchorOffsets = new int[2];
   }

   public final void drawSprite(Graphics g, int screenX, int screenY, int flags) {
      ImageCache.regions[spriteIndex].draw(g, screenX, screenY, flags);
   }

   public void drawWithOffset(Graphics g, int screenX, int screenY, int flags, int tileIndex) {
      // Default: ignores flags and draws the sprite with the last argument as anchor
      drawSprite(g, screenX, screenY, tileIndex);
   }

   public void drawFrame(Graphics g, int screenX, int screenY, int flags, int layerIndex) {
      // Default: draws nothing
   }
}
