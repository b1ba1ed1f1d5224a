package unnamed;

final class ToggleAction implements Callback {
   private HouseEditor editor;
   private final Furniture furniture;

   ToggleAction(HouseEditor editor, Furniture furniture) {
      this.editor = editor;
      this.furniture = furniture;
   }

   public final void run() {
      if(this.furniture.state == 0) {
         this.furniture.state = 2;
      } else {
         this.furniture.state = 0;
      }

      Player.getInstance().placeFurniture(this.furniture.id, (short)HouseEditor.getCursorX(this.editor), (short)HouseEditor.getCursorY(this.editor), (short)HouseEditor.getCursorX(this.editor), (short)HouseEditor.getCursorY(this.editor), this.furniture.state);
   }
}
