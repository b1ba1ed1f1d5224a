/*
 * Callback that sends a sell request for one produce id, empties the current menu tab's command
 * list, resets the selection to 0 and shows a confirmation message.
 */
package unnamed;

import main.GameCanvas;

final class SellAllAction implements Callback {
   private final short itemId;

   SellAllAction(FarmScreen owner, short id) {
      this.itemId = id;
   }

   public final void run() {
      FarmPacketSender.getInstance().sendSellProduce(this.itemId);
      Menu.getInstance().tabCommands[Menu.currentTab].removeAllElements();
      Menu.selectedIndex = 0;
      GameCanvas.showMessage("Đã bán hết nông sản.");
   }
}
