package unnamed;

/**
 * Menu callback that passes its editor to HouseEditor.finishEditing.
 */
final class EndHouseEditAction implements Callback {
   private HouseEditor editor;

   EndHouseEditAction(HouseEditor editor) {
      this.editor = editor;
   }

   public final void run() {
      HouseEditor.finishEditing(this.editor);
   }
}
