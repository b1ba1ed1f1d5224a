package unnamed;

import main.GameCanvas;

final class ResetAction3 implements Callback {
   private FarmScreen owner;

   ResetAction3(FarmScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      FarmScreen.applyMode(this.owner, (byte)0);
      GameCanvas.closeDialog();
   }
}
