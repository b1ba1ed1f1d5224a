package unnamed;

final class ConfirmAction2 implements Callback {
   private HouseEditor editor;

   ConfirmAction2(HouseEditor editor) {
      this.editor = editor;
   }

   public final void run() {
      HouseEditor.setEditing(this.editor, true);
      if(HouseEditor.getFurnitureDefs(this.editor) == null) {
         this.editor.loadFurnitureIfNeeded();
      } else {
         HouseEditor.openFurnitureList(this.editor);
      }

   }
}
