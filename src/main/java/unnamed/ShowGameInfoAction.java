package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class ShowGameInfoAction implements Callback {
   ShowGameInfoAction(HouseEditor owner) {
   }

   public final void run() {
      PlayerPacketSender.getInstance().travelTo(GameMidlet.player.id);
      GameCanvas.showLoading();
   }
}
