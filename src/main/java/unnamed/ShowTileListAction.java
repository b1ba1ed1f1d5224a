package unnamed;

final class ShowTileListAction implements Callback {
   private HouseEditor editor;

   ShowTileListAction(HouseEditor editor) {
      this.editor = editor;
   }

   public final void run() {
      // The editor opens its own tile list.
      HouseEditor.openTileList(this.editor);
   }
}
