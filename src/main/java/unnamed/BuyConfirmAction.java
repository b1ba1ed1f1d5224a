package unnamed;

final class BuyConfirmAction implements Callback {
   private BuyAction buyAction;
   private final Furniture furniture;

   BuyConfirmAction(BuyAction buyAction, Furniture furniture) {
      this.buyAction = buyAction;
      this.furniture = furniture;
   }

   public final void run() {
      if(HouseEditor.checkPlacement(this.buyAction.editor, ImageCache.getRecord(this.furniture.typeId))) {
         return;
      }

      PlayerPacketSender.getInstance().placeFurniture(HouseEditor.getFocusPoint(this.buyAction.editor).third, HouseEditor.getFocusPoint(this.buyAction.editor).first, HouseEditor.getFocusPoint(this.buyAction.editor).second, HouseEditor.getCursorX(this.buyAction.editor), HouseEditor.getCursorY(this.buyAction.editor), this.furniture.variant);
      HouseEditor.setPreviewing(this.buyAction.editor, false);
      HouseEditor.setMovingIndex(this.buyAction.editor, -1);
      HouseEditor.setSelectedItem(this.buyAction.editor, -1);
      HouseEditor.setEditing(this.buyAction.editor, false);
      HouseEditor.markFootprint(this.furniture);
      if(HouseEditor.checkYOffset(this.buyAction.editor, this.furniture)) {
         this.furniture.posY = this.furniture.posY + 1;
      }

      GameMap.sortByY(GameMap.furniture);
      HouseEditor.startEditing(this.buyAction.editor);
   }
}
