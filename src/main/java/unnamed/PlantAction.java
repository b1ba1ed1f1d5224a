package unnamed;

final class PlantAction implements Callback {
   private final int seedId;

   PlantAction(FarmScreen owner, int seedId) {
      this.seedId = seedId;
   }

   public final void run() {
      FarmPacketSender.getInstance().sendFarmHarvest(FarmScreen.currentFarmId, this.seedId);
   }
}
