package unnamed;

final class SelectPlotAction implements Callback {
   private FarmScreen owner;
   private final int index;

   SelectPlotAction(FarmScreen owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   public final void run() {
      FarmScreen.chooseShopItem(this.owner, this.index, 0);
   }
}
