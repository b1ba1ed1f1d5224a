package unnamed;

/** "Đóng" on the room list: leaves the game lobby for the place picker. */
final class ResetRoomAction implements Callback {

   ResetRoomAction(RoomListPanel panel) {
   }

   public final void run() {
      WorldScreen.leaveWorld();
   }
}
