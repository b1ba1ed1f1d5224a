package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class FarmPlot extends MapItem {
   public int x;
   public int y;
   public int cropId;
   public short progress;
   public long plantedTime;
   public boolean hasPests;
   public boolean hasGrass;
   public byte taken;
   public byte state;
   public byte fertilizer;
   public int level;
   public boolean watered;


   public final void draw(Graphics g) {
      int scale = SoftKeyScreen.scale;
      if(this.cropId != -1 && this.posX * scale >= Camera.curX - 10 && this.posX * scale <= Camera.curX + GameCanvas.screenWidth + 10) {
         CropDefinition sprite = ItemRegistry.findSprite(this.cropId);
         sprite.drawFrame(g, this.level, this.posX * scale, this.posY * scale, 33);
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
            boolean showSelf = this.x == selX && this.y == selY;
            if(showSelf) {
               sprite.drawFrame(g, 7, selX * 24 * scale - 3, (selY * 24 - 40) * scale, 33);
               g.setColor(1);
               g.fillRect((selX * 24 - 4) * scale, (selY * 24 - 38) * scale, 31 * scale, 5 * scale);
               g.setColor(65280);
               g.fillRect((selX * 24 - 3) * scale, (selY * 24 - 37) * scale, this.fertilizer * 30 / 100 * scale, 3 * scale);
               g.setColor(2512938);
               g.drawRect((selX * 24 - 4) * scale, (selY * 24 - 38) * scale, 31 * scale, 4 * scale);
               long timeToGo = sprite.growHours * 60 * 60 - this.plantedTime;
               long timeToGo2 = (long)(sprite.growHours * 60) - this.progress;
               String str = "";
               if(timeToGo < 0L) {
                  timeToGo = 0L;
               }

               long hours = timeToGo / 60L / 60L;
               long minutes = timeToGo / 60L % 60L;
               str = new StringBuffer(String.valueOf(str))
                  .append(hours)
                  .append(":")
                  .append(minutes)
                  .toString();
               if(timeToGo2 <= 0L) {
                  str = "co the thu hoach";
                  if(this.taken > 0) {
                     str = "da bi an trom";
                  }
               }

               GameCanvas.fontHeader.drawString(g, str, (selX * 24 + 5) * scale, (selY * 24 - 49) * scale, 0);
               int ww = this.progress * 100 / (sprite.growHours * 60) * 30 / 100;
               if(ww == 0) {
                  ww = 1;
               }

               if(ww >= 30) {
                  ww = 29;
               }

               if(sprite.growHours * 60 - this.progress < 0) {
                  ww = 30;
               }

               g.setColor(1);
               g.fillRect((selX * 24 - 4) * scale, (selY * 24 - 32) * scale, 31 * scale, 5 * scale);
               g.setColor(255, 255, 0);
               g.fillRect((selX * 24 - 3) * scale, (selY * 24 - 31) * scale, ww * scale, 3 * scale);
               g.setColor(2512938);
               g.drawRect((selX * 24 - 4) * scale, (selY * 24 - 32) * scale, 31 * scale, 4 * scale);
               int updIndex = 0;
               if(this.hasGrass) {
                  updIndex = 1;
                  FarmScreen.plotMarkIcons.drawFrame(1, (selX * 24 + 5 + (this.hasPests?6:0)) * scale, (selY * 24 - 22) * scale, 0, g);
               }

               if(this.hasPests) {
                  FarmScreen.plotMarkIcons.drawFrame(0, (selX * 24 + 4 - updIndex * 6) * scale, (selY * 24 - 22) * scale, 0, g);
               }
            }

         }
      }
   }
}
