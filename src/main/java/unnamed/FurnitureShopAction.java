package unnamed;

/**
 * Menu callback that opens the house editor's category menu.
 */
final class FurnitureShopAction implements Callback {
   private HouseEditor editor;

   FurnitureShopAction(HouseEditor editor) {
      this.editor = editor;
   }

   public final void run() {
      HouseEditor.showCategoryMenu(this.editor);
   }
}
