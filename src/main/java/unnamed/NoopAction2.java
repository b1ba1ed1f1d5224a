package unnamed;

import main.GameCanvas;

final class NoopAction2 implements Callback {
   NoopAction2(HouseEditor owner) {
   }

   public final void run() {
      PlayerPacketSender.getInstance().applyTiles(GameMap.tiles, 1);
      GameCanvas.showLoading();
   }
}
