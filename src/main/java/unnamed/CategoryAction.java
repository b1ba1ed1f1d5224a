/*
 * Callback that, when run, asks the house editor it was built with to show the items of its one
 * fixed category.
 */
package unnamed;

final class CategoryAction implements Callback {
   private HouseEditor editor;
   private final String category;

   CategoryAction(HouseEditor editor, String category) {
      this.editor = editor;
      this.category = category;
   }

   public final void run() {
      HouseEditor.showCategoryItems(this.editor, this.category);
   }
}
