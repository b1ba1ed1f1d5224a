package unnamed;

/**
 * Sends an item request to the server using the id of the walker given at construction.
 */
final class SwapHouseAction implements Callback {
   private final Walker walker;

   SwapHouseAction(HouseEditor editor, Walker walker) {
      this.walker = walker;
   }

   public final void run() {
      PlayerPacketSender.getInstance().sendItem(this.walker.id);
   }
}
