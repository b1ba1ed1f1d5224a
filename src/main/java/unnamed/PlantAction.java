package unnamed;

final class PlantAction implements Callback {
   private final int plotIndex;

   PlantAction(FarmScreen owner, int plotIndex) {
      this.plotIndex = plotIndex;
   }

   public final void run() {
      FarmPacketSender.getInstance().sendFarmHarvest(FarmScreen.currentFarmId, this.plotIndex);
   }
}
