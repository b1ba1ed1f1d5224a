package unnamed;

final class ResetAction2 implements Callback {
   private HouseEditor editor;

   ResetAction2(HouseEditor editor) {
      this.editor = editor;
   }

   public final void run() {
      HouseEditor.showCategoryMenu(this.editor);
   }
}
