package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu item whose paint draws its tile-sheet frame, centered on the point one pixel right of and
 * below the given x and y.
 */
final class TileMenuItem extends MenuItem {
   private final int frame;

   TileMenuItem(HouseEditor editor, String label, Callback action, int frame) {
      super(label, action);
      this.frame = frame;
   }

   public final void paint(Graphics g, int x, int y) {
      GameMap.tileSheet.drawFrame(this.frame, x + 1, y + 1, 0, Graphics.VCENTER | Graphics.HCENTER, g);
   }
}
