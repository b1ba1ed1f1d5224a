/*
 * Callback that shows a yes/no prompt for selling one furniture item, giving itself and that item
 * to SellConfirmAction as the prompt's callback.
 */
package unnamed;

import main.GameCanvas;

final class SellAction implements Callback {
   private final Furniture furniture;

   SellAction(HouseEditor editor, Furniture furniture) {
      this.furniture = furniture;
   }

   public final void run() {
      GameCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n b\u00e1n v\u1eadt ph\u1ea9m n\u00e0y kh\u00f4ng ?", new SellConfirmAction(this, this.furniture));
   }
}
