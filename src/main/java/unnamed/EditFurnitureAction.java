package unnamed;

/**
 * Menu callback that passes its editor to HouseEditor.startEditing.
 */
final class EditFurnitureAction implements Callback {
   private HouseEditor editor;

   EditFurnitureAction(HouseEditor editor) {
      this.editor = editor;
   }

   public final void run() {
      HouseEditor.startEditing(this.editor);
   }
}
