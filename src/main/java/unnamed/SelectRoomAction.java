/*
 * Callback that asks its RoomListPanel to confirm the current selection when run.
 */
package unnamed;

final class SelectRoomAction implements Callback {

   private RoomListPanel owner;

   SelectRoomAction(RoomListPanel panel) {
      this.owner = panel;
   }

   public final void run() {
      this.owner.confirmSelection();
   }
}
