package unnamed;

final class SellCropAction implements Callback {
   private final ProduceInfo crop;

   SellCropAction(FarmScreen owner, ProduceInfo crop) {
      this.crop = crop;
   }

   public final void run() {
      FarmPacketSender.getInstance().sendBuyAnimal(this.crop, 2);
   }
}
