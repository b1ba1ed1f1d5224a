package unnamed;

/** "Đóng" on the room list: leaves the game lobby for the place picker. */
final class CloseRoomListAction implements Callback {

   /**
    * The panel argument is not kept; the action works only through static state.
    */
   CloseRoomListAction(RoomListPanel panel) {
   }

   public final void run() {
      WorldScreen.leaveWorld();
   }
}
