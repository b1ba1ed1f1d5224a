/*
 * Closes the dialog, then checks priceLuong against currency 2 with hasEnoughMoney; only if that
 * passes does it send a buy for the record's type at the house editor's cursor with payment code
 * 2. The category argument is not kept.
 */
package unnamed;

import main.GameCanvas;

final class BuyFurnitureWithLuongAction implements Callback {
   private HouseEditor editor;
   private final FurnitureInfo record;

   BuyFurnitureWithLuongAction(HouseEditor editor, FurnitureInfo record, String category) {
      this.editor = editor;
      this.record = record;
   }

   public final void run() {
      GameCanvas.closeDialog();
      if (!GameCanvas.hasEnoughMoney(2, this.record.priceLuong)) {
         return;
      }
      PlayerPacketSender.getInstance().buyFurniture(this.record.typeId, HouseEditor.getCursorX(this.editor), HouseEditor.getCursorY(this.editor), 2);
   }
}
