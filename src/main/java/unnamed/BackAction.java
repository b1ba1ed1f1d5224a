package unnamed;

final class BackAction implements Callback {
   private HouseEditor editor;

   BackAction(HouseEditor editor) {
      this.editor = editor;
   }

   public final void run() {
      HouseEditor.finishEditing(this.editor);
   }
}
