package unnamed;

final class BuyCropAction implements Callback {
   private final ProduceInfo animal;

   BuyCropAction(FarmScreen owner, ProduceInfo animal) {
      this.animal = animal;
   }

   public final void run() {
      FarmPacketSender.getInstance().sendBuyAnimal(this.animal, 1);
   }
}
