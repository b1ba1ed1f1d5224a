package unnamed;

import main.GameCanvas;

final class ConfirmAction3 implements Callback {
   private HouseEditor owner;

   ConfirmAction3(HouseEditor owner) {
      this.owner = owner;
   }

   public final void run() {
      HouseEditor.update2(this.owner);
      HouseEditor.markFootprint(this.owner, -1);
      HouseEditor.needsYOffset(this.owner, -1);
      GameCanvas.closeDialog();
   }
}
