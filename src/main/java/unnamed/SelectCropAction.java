/*
 * Callback that picks shop entry index through FarmScreen.chooseShopItem, always with a last
 * argument of 0.
 */
package unnamed;

final class SelectCropAction implements Callback {
   private FarmScreen owner;
   private final int index;

   SelectCropAction(FarmScreen owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   public final void run() {
      FarmScreen.chooseShopItem(this.owner, this.index, 0);
   }
}
