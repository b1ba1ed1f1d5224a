/*
 * Menu callback that asks the farm server to buy the stored animal, passing payment code 2.
 */
package unnamed;

final class BuyAnimalLuongAction implements Callback {
   private final ProduceInfo animal;

   BuyAnimalLuongAction(FarmScreen owner, ProduceInfo animal) {
      this.animal = animal;
   }

   public final void run() {
      FarmPacketSender.getInstance().sendBuyAnimal(this.animal, 2);
   }
}
