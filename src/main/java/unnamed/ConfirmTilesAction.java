/*
 * Callback that sends the current map tiles to the server with flag 1, then shows the loading
 * screen.
 */
package unnamed;

import main.GameCanvas;

final class ConfirmTilesAction implements Callback {
   ConfirmTilesAction(HouseEditor owner) {
   }

   public final void run() {
      PlayerPacketSender.getInstance().applyTiles(GameMap.tiles, 1);
      GameCanvas.showLoading();
   }
}
