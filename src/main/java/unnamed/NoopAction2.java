package unnamed;

import main.GameCanvas;

final class NoopAction2 implements Callback {
   NoopAction2(HouseEditor owner) {
   }

   public final void run() {
      Player.getInstance().applyTiles(GameMap.tiles, 1);
      GameCanvas.showLoading();
   }
}
