/*
 * Lazily created shared panel that draws a boxed list of text lines near the bottom of the screen.
 * Its left command is labelled OK and runs ClearInfoAction on this panel.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class InfoPanel extends Panel {
   /**
    * Paint casts every element to String and reads its size, so this must be set before the first
    * paint.
    */
   public Vector items;
   static InfoPanel instance;

   public static InfoPanel getInstance() {
      if(instance == null) {
         instance = new InfoPanel();
      }

      return instance;
   }

   public InfoPanel() {
      this.leftCommand = new MenuItem("OK", new ClearInfoAction(this));
   }

   public final void paint(Graphics g) {
      DrawUtil.drawBox(g, 8, GameCanvas.screenHeight - 117, GameCanvas.screenWidth - 16, 94);
      int y = GameCanvas.screenHeight - 110;

      // One text line per item, 20 pixels apart
      for(int i = 0; i < this.items.size(); ++i) {
         String line = (String)this.items.elementAt(i);
         GameCanvas.fontTiny.drawString(g, line, 40, y + 3, 0);
         y += 20;
      }

      super.paint(g);
   }
}
