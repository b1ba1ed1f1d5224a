/*
 * Menu item whose icon is frame 10 of FarmScreen's supply icon sheet, drawn at the item position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class PlotWaterItem extends MenuItem {
   PlotWaterItem(FarmScreen owner, String label, Callback action) {
      super(label, action);
   }

   public final void paint(Graphics g, int x, int y) {
      FarmScreen.supplyIcons.drawFrame(10, x, y, 0, 3, g);
   }
}
