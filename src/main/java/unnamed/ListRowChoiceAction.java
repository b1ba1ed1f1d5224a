package unnamed;

/**
 * Sends a list-row request built from a fixed id and type.
 */
final class ListRowChoiceAction implements Callback {
   private FriendListScreen screen;
   private final int requestId;
   private final byte requestType;

   ListRowChoiceAction(FriendListScreen screen, int requestId, byte requestType) {
      this.screen = screen;
      this.requestId = requestId;
      this.requestType = requestType;
   }

   public final void run() {
      // The row index is read from the screen when the callback runs, not when it was built. It is
      // followed by a fixed -1.
      RequestSender.getInstance().request(this.requestId, this.requestType, this.screen.selectedIndex, (byte)-1);
   }
}
