package unnamed;

final class SellCropAction implements Callback {
   private final ProduceInfo animal;

   SellCropAction(FarmScreen owner, ProduceInfo animal) {
      this.animal = animal;
   }

   public final void run() {
      FarmPacketSender.getInstance().sendBuyAnimal(this.animal, 2);
   }
}
