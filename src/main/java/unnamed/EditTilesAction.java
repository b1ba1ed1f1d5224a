package unnamed;

/**
 * Switches the house editor into editing mode and then opens the tile list.
 */
final class EditTilesAction implements Callback {
   private HouseEditor editor;

   EditTilesAction(HouseEditor editor) {
      this.editor = editor;
   }

   public final void run() {
      HouseEditor.setEditing(this.editor, true);
      // Tile definitions load lazily, so on the first use loading is started instead of the list
      // being opened.
      if(HouseEditor.getTileDefs(this.editor) == null) {
         this.editor.loadTileDefsIfNeeded();
      } else {
         HouseEditor.openTileList(this.editor);
      }

   }
}
