package unnamed;

final class RefreshAction implements Callback {
   private HouseEditor editor;

   RefreshAction(HouseEditor editor) {
      this.editor = editor;
   }

   public final void run() {
      HouseEditor.startEditing(this.editor);
   }
}
