/*
 * Callback that sends a harvest request for the stored plot index on the farm named by
 * FarmScreen.currentFarmId.
 */
package unnamed;

final class StealCropAction implements Callback {
   private final int plotIndex;

   StealCropAction(FarmScreen owner, int plotIndex) {
      this.plotIndex = plotIndex;
   }

   public final void run() {
      FarmPacketSender.getInstance().sendFarmHarvest(FarmScreen.currentFarmId, this.plotIndex);
   }
}
