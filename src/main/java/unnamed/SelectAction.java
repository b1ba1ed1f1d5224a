package unnamed;

final class SelectAction implements Callback {
   private HouseEditor editor;

   SelectAction(HouseEditor editor) {
      this.editor = editor;
   }

   public final void run() {
      HouseEditor.openTileList(this.editor);
   }
}
