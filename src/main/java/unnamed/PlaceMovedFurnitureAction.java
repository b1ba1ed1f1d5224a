package unnamed;

/**
 * OK handler for a furniture move started by MoveFurnitureAction. It sends the new position to the
 * server and clears the move state. It then redraws the piece's footprint, keeps the map's
 * furniture sorted and restarts editing.
 */
final class PlaceMovedFurnitureAction implements Callback {
   private MoveFurnitureAction moveAction;
   private final Furniture furniture;

   PlaceMovedFurnitureAction(MoveFurnitureAction moveAction, Furniture furniture) {
      this.moveAction = moveAction;
      this.furniture = furniture;
   }

   public final void run() {
      // A true result rejects the spot. The method returns with no packet sent and the editor
      // still in the moving state, so the player can try another spot.
      if(HouseEditor.checkPlacement(this.moveAction.editor, ImageCache.getRecord(this.furniture.typeId))) {
         return;
      }

      // Sends, in order, the type id and old x, y from the saved origin, then the cursor's new x,
      // y and the piece's variant.
      PlayerPacketSender.getInstance().placeFurniture(HouseEditor.getMoveOrigin(this.moveAction.editor).third, HouseEditor.getMoveOrigin(this.moveAction.editor).first, HouseEditor.getMoveOrigin(this.moveAction.editor).second, HouseEditor.getCursorX(this.moveAction.editor), HouseEditor.getCursorY(this.moveAction.editor), this.furniture.variant);
      // Clears preview, moving index, selection and editing before the footprint is marked again
      // at the new place.
      HouseEditor.setPreviewing(this.moveAction.editor, false);
      HouseEditor.setMovingIndex(this.moveAction.editor, -1);
      HouseEditor.setSelectedItem(this.moveAction.editor, -1);
      HouseEditor.setEditing(this.moveAction.editor, false);
      HouseEditor.markFootprint(this.furniture);
      // When checkYOffset reports true, the piece is moved down one unit of y.
      if(HouseEditor.checkYOffset(this.moveAction.editor, this.furniture)) {
         this.furniture.posY = this.furniture.posY + 1;
      }

      // The list is sorted again because this piece's y has changed and the list order depends on
      // y.
      GameMap.sortByY(GameMap.furniture);
      HouseEditor.startEditing(this.moveAction.editor);
   }
}
