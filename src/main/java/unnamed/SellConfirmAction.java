package unnamed;

import main.GameCanvas;

final class SellConfirmAction implements Callback {
   private final Furniture furniture;

   SellConfirmAction(SellAction sellAction, Furniture furniture) {
      this.furniture = furniture;
   }

   public final void run() {
      // The house packet handler is registered before the sell request goes out. A loading screen
      // then covers the wait.
      HousePacketHandler.registerHandler();
      PlayerPacketSender.getInstance().sellFurniture(this.furniture);
      GameCanvas.showLoading();
   }
}
