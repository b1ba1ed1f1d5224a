package unnamed;

final class BuyConfirmAction implements Callback {
   private BuyAction buyAction;
   private final Furniture furniture;

   BuyConfirmAction(BuyAction buyAction, Furniture furniture) {
      this.buyAction = buyAction;
      this.furniture = furniture;
   }

   public final void run() {
      if(HouseEditor.checkFull(this.buyAction.editor, ImageCache.findRecord((int)this.furniture.id))) {
         return;
      }

      Player.getInstance().placeFurniture(HouseEditor.getPlacement(this.buyAction.editor).third, HouseEditor.getPlacement(this.buyAction.editor).first, HouseEditor.getPlacement(this.buyAction.editor).second, HouseEditor.getCursorX(this.buyAction.editor), HouseEditor.getCursorY(this.buyAction.editor), this.furniture.state);
      HouseEditor.setBusy(this.buyAction.editor, false);
      HouseEditor.setSelectedIndex(this.buyAction.editor, -1);
      HouseEditor.setMovingIndex(this.buyAction.editor, -1);
      HouseEditor.setEditing(this.buyAction.editor, false);
      HouseEditor.markFootprint(this.furniture);
      if(HouseEditor.tryPlace(this.buyAction.editor, this.furniture)) {
         this.furniture.count = (short)(this.furniture.count + 1);
      }

      GameMap.refresh(GameMap.refreshFlag);
      HouseEditor.refreshItems(this.buyAction.editor);
   }
}
