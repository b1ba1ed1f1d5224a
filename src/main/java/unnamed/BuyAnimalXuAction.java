/*
 * Menu callback that sends a buy request for the stored animal with payment code 1.
 */
package unnamed;

final class BuyAnimalXuAction implements Callback {
   private final ProduceInfo animal;

   BuyAnimalXuAction(FarmScreen owner, ProduceInfo animal) {
      this.animal = animal;
   }

   public final void run() {
      FarmPacketSender.getInstance().sendBuyAnimal(this.animal, 1);
   }
}
