package unnamed;

final class RotateFurnitureAction implements Callback {
   private HouseEditor editor;
   private final Furniture furniture;

   RotateFurnitureAction(HouseEditor editor, Furniture furniture) {
      this.editor = editor;
      this.furniture = furniture;
   }

   public final void run() {
      // Variant flips between 0 and 2; any other value becomes 0.
      if(this.furniture.variant == 0) {
         this.furniture.variant = 2;
      } else {
         this.furniture.variant = 0;
      }

      // The cursor position is sent as both the old and new place, so the item stays put and only
      // its variant changes.
      PlayerPacketSender.getInstance().placeFurniture(this.furniture.typeId, (short)HouseEditor.getCursorX(this.editor), (short)HouseEditor.getCursorY(this.editor), (short)HouseEditor.getCursorX(this.editor), (short)HouseEditor.getCursorY(this.editor), this.furniture.variant);
   }
}
