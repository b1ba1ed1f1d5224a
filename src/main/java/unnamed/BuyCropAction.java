package unnamed;

final class BuyCropAction implements Callback {
   private final ProduceInfo crop;

   BuyCropAction(FarmScreen owner, ProduceInfo crop) {
      this.crop = crop;
   }

   public final void run() {
      FarmPacketSender.getInstance().sendBuyAnimal(this.crop, 1);
   }
}
