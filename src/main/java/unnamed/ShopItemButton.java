/*
 * Shop cell that draws a vertical stack around the given point: the item's sprite, then its title
 * in the small font, then its price in the tiny font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class ShopItemButton extends MenuItem {
   private final ImageRegion sprite;
   private final int height;
   private final String price;
   private final String title;

   ShopItemButton(HouseEditor editor, String label, Callback action, ImageRegion sprite, int height, String price, String title) {
      super(label, action);
      this.sprite = sprite;
      this.height = height;
      this.price = price;
      this.title = title;
   }

   public final void paint(Graphics g, int x, int y) {
      // The stack starts half the cell height above y, plus 2 pixels, so y is the cell's vertical
      // middle.
      int top = y - this.height / 2 + 2;
      this.sprite.draw(g, x, top, Graphics.TOP | Graphics.HCENTER);
      // The title line starts below the sprite's scaled height, after a 4-pixel gap.
      top += this.sprite.height * SoftKeyScreen.scale + 4;
      GameCanvas.fontSmall.drawString(g, this.title, x, top, 2);
      GameCanvas.fontTiny.drawString(g, this.price, x, top + GameCanvas.fontSmall.getHeight(), 2);
   }
}
