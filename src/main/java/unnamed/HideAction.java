package unnamed;

import main.GameCanvas;

final class HideAction implements Callback {
   HideAction(GameMap map) {
   }

   public final void run() {
      GameCanvas.showLoading();
      ShopScreen2.getInstance().openMenu();
   }
}
