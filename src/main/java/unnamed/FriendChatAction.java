/*
 * Callback that opens a chat from the friend list screen it was built with.
 */
package unnamed;

final class FriendChatAction implements Callback {
   private FriendListScreen screen;

   FriendChatAction(FriendListScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      this.screen.openChat();
   }
}
