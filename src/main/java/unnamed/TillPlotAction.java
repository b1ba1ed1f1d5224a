/*
 * Callback that switches the farm screen to mode 0 through FarmScreen.applyMode, then closes the
 * dialog.
 */
package unnamed;

import main.GameCanvas;

final class TillPlotAction implements Callback {
   private FarmScreen owner;

   TillPlotAction(FarmScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      FarmScreen.applyMode(this.owner, (byte)0);
      GameCanvas.closeDialog();
   }
}
