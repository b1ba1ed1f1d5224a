package unnamed;

/**
 * Callback that asks the server for the friend list again.
 */
final class FriendListUpdateAction implements Callback {
   FriendListUpdateAction(ListMenuAction builder) {
   }

   public final void run() {
      RequestSender.getInstance().sendFriendListRequest();
   }
}
