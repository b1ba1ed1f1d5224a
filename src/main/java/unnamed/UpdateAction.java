package unnamed;

final class UpdateAction implements Callback {
   UpdateAction(MenuBuilder builder) {
   }

   public final void run() {
      RequestSender.getInstance().sendFriendListRequest();
   }
}
