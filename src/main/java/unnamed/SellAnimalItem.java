/*
 * Menu item whose icon is FarmScreen's coin image, drawn centred on the item position with anchor
 * 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SellAnimalItem extends MenuItem {
   SellAnimalItem(FarmScreen owner, String label, Callback action) {
      super(label, action);
   }

   public final void paint(Graphics g, int x, int y) {
      g.drawImage(FarmScreen.coinImage, x, y, 3);
   }
}
