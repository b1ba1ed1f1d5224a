package unnamed;

/**
 * Starts moving a piece of furniture that is already placed. It records which piece is moving and
 * selects its catalog entry. It frees the tiles the piece covers, saves where it came from, and
 * replaces the soft keys with a single OK that finishes the move.
 */
final class MoveFurnitureAction implements Callback {
   /**
    * Package-visible so PlaceMovedFurnitureAction can reach the editor through this object.
    */
   final HouseEditor editor;
   private final int index;
   private final Furniture furniture;

   MoveFurnitureAction(HouseEditor editor, int index, Furniture furniture) {
      this.editor = editor;
      this.index = index;
      this.furniture = furniture;
   }

   public final void run() {
      HouseEditor.setMovingIndex(this.editor, this.index);

      // Picks the first record with the same typeId. If none matches, the selected item is left
      // unchanged.
      for(int i = 0; i < ImageCache.records.size(); ++i) {
         FurnitureInfo record = (FurnitureInfo)ImageCache.records.elementAt(i);
         if(record.typeId == this.furniture.typeId) {
            HouseEditor.setSelectedItem(this.editor, i);
            break;
         }
      }

      this.editor.rightCommand = null;
      this.editor.centerCommand = null;
      HouseEditor.releaseFootprint(this.editor, this.furniture);
      // The origin's third field holds the type id. PlaceMovedFurnitureAction later sends its
      // first, second and third fields as the piece's old position and type.
      HouseEditor.setMoveOrigin(this.editor, new Triple((short)HouseEditor.getCursorX(this.editor), (short)HouseEditor.getCursorY(this.editor), this.furniture.typeId));
      this.editor.leftCommand = new MenuItem("OK", new PlaceMovedFurnitureAction(this, this.furniture));
   }
}
