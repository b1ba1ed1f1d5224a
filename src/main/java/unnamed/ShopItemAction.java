package unnamed;

final class ShopItemAction implements Callback {
   private HouseEditor editor;
   private final int index;
   private final String category;

   ShopItemAction(HouseEditor editor, int index, String category) {
      this.editor = editor;
      this.index = index;
      this.category = category;
   }

   public final void run() {
      // the item goes on the tile the avatar stands on
      HouseEditor.syncCursor(this.editor);
      HouseEditor.buyItem(this.editor, this.index, this.category);
   }
}
