package unnamed;

final class RetryAction implements Callback {
   private FriendListScreen screen;

   RetryAction(FriendListScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      this.screen.onSelect();
   }
}
