/*
 * Draws a farm plot map item: its crop sprite, grass and pest marks, and, when the plot is
 * FarmScreen's selected tile, an overlay above it with a fertilizer bar, a countdown or status
 * text, a growth bar and mark icons. Nothing is drawn for an empty plot (cropId -1) or for one
 * outside the camera's horizontal view. posX and posY are unscaled units multiplied by
 * SoftKeyScreen.scale. Tile x and y are matched against FarmScreen.selectedTile to choose the
 * overlay.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class FarmPlot extends MapItem {
   public int x;
   public int y;
   public int cropId;
   public short progress;
   public long grownSeconds;
   public boolean hasPests;
   public boolean hasGrass;
   public byte taken;
   public byte state;
   public byte fertilizer;
   public int level;
   public boolean dry;


   public final void draw(Graphics g) {
      int scale = SoftKeyScreen.scale;
      // The test runs in scaled screen space, with a 10-pixel margin, so a plot just past either
      // screen edge is still drawn.
      if(this.cropId != -1 && this.posX * scale >= Camera.curX - 10 && this.posX * scale <= Camera.curX + GameCanvas.screenWidth + 10) {
         CropDefinition sprite = ItemRegistry.findSprite(this.cropId);
         sprite.drawFrame(g, this.level, this.posX * scale, this.posY * scale, 33);
         // Total life in minutes, for example growHours 2 and harvestHours 1 give 180. A progress
         // above this or below 0, or taken equal to 100, hides the marks and the overlay.
         int maxTime = sprite.growHours * 60 + sprite.harvestHours * 60;
         if(this.progress <= maxTime && this.taken != 100 && this.progress >= 0) {
            if(this.hasGrass) {
               g.drawImage(FarmScreen.plotMarkImages[1], (this.posX + 5) * scale, (this.posY - 2) * scale, 3);
            }

            if(this.hasPests) {
               g.drawImage(FarmScreen.plotMarkImages[0], (this.posX - 7) * scale, this.posY * scale, 3);
            }

            int selX = FarmScreen.selectedTile.x;
            int selY = FarmScreen.selectedTile.y;
            boolean selected = this.x == selX && this.y == selY;
            if(selected) {
               // The overlay is placed from the tile grid (24 units per tile), not from posX/posY;
               // frame 7 of the crop sprite sits above the tile.
               sprite.drawFrame(g, 7, selX * 24 * scale - 3, (selY * 24 - 40) * scale, 33);
               g.setColor(1);
               g.fillRect((selX * 24 - 4) * scale, (selY * 24 - 38) * scale, 31 * scale, 5 * scale);
               g.setColor(65280);
               // Fertilizer is a percentage mapped onto a 30-unit bar before scaling; for example
               // 50 gives 15 units.
               g.fillRect((selX * 24 - 3) * scale, (selY * 24 - 37) * scale, this.fertilizer * 30 / 100 * scale, 3 * scale);
               g.setColor(2512938);
               g.drawRect((selX * 24 - 4) * scale, (selY * 24 - 38) * scale, 31 * scale, 4 * scale);
               // The countdown text uses grownSeconds, but the harvest check below uses progress
               // in minutes, so the two can disagree.
               long secondsToGo = sprite.growHours * 60 * 60 - this.grownSeconds;
               long minutesToGo = (long)(sprite.growHours * 60) - this.progress;
               String text = "";
               if(secondsToGo < 0L) {
                  secondsToGo = 0L;
               }

               // For example 5400 seconds give "1:30". Minutes are not zero-padded, so 3720
               // seconds give "1:2".
               long hours = secondsToGo / 60L / 60L;
               long minutes = secondsToGo / 60L % 60L;
               text = new StringBuffer(String.valueOf(text))
                  .append(hours)
                  .append(":")
                  .append(minutes)
                  .toString();
               if(minutesToGo <= 0L) {
                  text = "co the thu hoach";
                  if(this.taken > 0) {
                     text = "da bi an trom";
                  }
               }

               GameCanvas.fontHeader.drawString(g, text, (selX * 24 + 5) * scale, (selY * 24 - 49) * scale, 0);
               // Growth percent mapped to 30 units; for example progress 60 with growHours 2 gives
               // 50 percent and then 15. Kept at 1 to 29 while growing. At exactly full time it
               // stays 29, and it becomes 30 only once progress passes the grow time.
               int barWidth = this.progress * 100 / (sprite.growHours * 60) * 30 / 100;
               if(barWidth == 0) {
                  barWidth = 1;
               }

               if(barWidth >= 30) {
                  barWidth = 29;
               }

               if(sprite.growHours * 60 - this.progress < 0) {
                  barWidth = 30;
               }

               g.setColor(1);
               g.fillRect((selX * 24 - 4) * scale, (selY * 24 - 32) * scale, 31 * scale, 5 * scale);
               g.setColor(255, 255, 0);
               g.fillRect((selX * 24 - 3) * scale, (selY * 24 - 31) * scale, barWidth * scale, 3 * scale);
               g.setColor(2512938);
               g.drawRect((selX * 24 - 4) * scale, (selY * 24 - 32) * scale, 31 * scale, 4 * scale);
               // When both marks show, the grass icon moves 6 units right and the pest icon 6
               // units left so they do not overlap.
               int grassShift = 0;
               if(this.hasGrass) {
                  grassShift = 1;
                  FarmScreen.plotMarkIcons.drawFrame(1, (selX * 24 + 5 + (this.hasPests?6:0)) * scale, (selY * 24 - 22) * scale, 0, g);
               }

               if(this.hasPests) {
                  FarmScreen.plotMarkIcons.drawFrame(0, (selX * 24 + 4 - grassShift * 6) * scale, (selY * 24 - 22) * scale, 0, g);
               }
            }

         }
      }
   }
}
