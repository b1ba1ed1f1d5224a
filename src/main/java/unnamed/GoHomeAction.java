/*
 * Callback that requests travel to the local player's own id, then shows the loading screen.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class GoHomeAction implements Callback {
   GoHomeAction(HouseEditor owner) {
   }

   public final void run() {
      PlayerPacketSender.getInstance().travelTo(GameMidlet.player.id);
      GameCanvas.showLoading();
   }
}
