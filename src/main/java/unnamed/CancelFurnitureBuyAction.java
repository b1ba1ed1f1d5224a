/*
 * Callback that ends house editing, resets the selected item and the editor mode to -1, then
 * closes the open dialog.
 */
package unnamed;

import main.GameCanvas;

final class CancelFurnitureBuyAction implements Callback {
   private HouseEditor owner;

   CancelFurnitureBuyAction(HouseEditor owner) {
      this.owner = owner;
   }

   public final void run() {
      HouseEditor.finishEditing(this.owner);
      HouseEditor.setSelectedItem(this.owner, -1);
      HouseEditor.setMode(this.owner, -1);
      GameCanvas.closeDialog();
   }
}
