/*
 * Callback that passes its stored plot and owning farm screen to FarmScreen.confirmClearPlot.
 */
package unnamed;

final class ConfirmTillAction implements Callback {
   private FarmScreen owner;
   private final FarmPlot plot;

   ConfirmTillAction(FarmScreen owner, FarmPlot plot) {
      this.owner = owner;
      this.plot = plot;
   }

   public final void run() {
      FarmScreen.confirmClearPlot(owner, this.plot);
   }
}
