package unnamed;

import main.GameCanvas;

/**
 * Shows the loading screen, then asks the shop screen to leave.
 */
final class LeaveShopAction implements Callback {
   LeaveShopAction(GameMap map) {
   }

   public final void run() {
      GameCanvas.showLoading();
      ShopScreen2.getInstance().requestLeave();
   }
}
