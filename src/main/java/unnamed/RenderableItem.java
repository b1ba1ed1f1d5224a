package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class RenderableItem {

   public int[] prices;
   public short spriteIndex;
   public short animationId;
   public short id;
   public String label;
   public byte category;
   public byte slot;

   public RenderableItem() {
      // Two price slots are allocated, so a new item never has null prices.
      prices = new int[2];
   }

   /**
    * spriteIndex must be a valid index into ImageCache.regions.
    */
   public final void drawSprite(Graphics g, int screenX, int screenY, int anchor) {
      ImageCache.regions[spriteIndex].draw(g, screenX, screenY, anchor);
   }

   public void drawWithOffset(Graphics g, int screenX, int screenY, int transform, int anchor) {
      // Default: ignores transform and draws the sprite with the last argument as anchor
      drawSprite(g, screenX, screenY, anchor);
   }

   public void drawFrame(Graphics g, int frame, int screenX, int screenY, int transform) {
      // Default: draws nothing
   }
}
