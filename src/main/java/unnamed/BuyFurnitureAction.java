/*
 * Closes the dialog, then checks priceXu against currency 0 with hasEnoughMoney; only if that
 * passes does it send a buy for the record's type at the house editor's cursor with payment code
 * 1. The category argument is not kept.
 */
package unnamed;

import main.GameCanvas;

final class BuyFurnitureAction implements Callback {
   private HouseEditor editor;
   private final FurnitureInfo record;

   BuyFurnitureAction(HouseEditor editor, FurnitureInfo record, String category) {
      this.editor = editor;
      this.record = record;
   }

   public final void run() {
      GameCanvas.closeDialog();
      if (!GameCanvas.hasEnoughMoney(0, this.record.priceXu)) {
         return;
      }
      PlayerPacketSender.getInstance().buyFurniture(this.record.typeId, HouseEditor.getCursorX(this.editor), HouseEditor.getCursorY(this.editor), 1);
   }
}
