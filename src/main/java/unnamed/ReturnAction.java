package unnamed;

final class ReturnAction implements Callback {

   private RoomListPanel owner;

   ReturnAction(RoomListPanel panel) {
      this.owner = panel;
   }

   public final void run() {
      this.owner.confirmSelection();
   }
}
