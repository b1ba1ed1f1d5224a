package unnamed;

/**
 * Ends the player's turn at the card table.
 */
final class PassTurnAction implements Callback {
   private TienLenTable panel;

   PassTurnAction(TienLenTable panel) {
      this.panel = panel;
   }

   public final void run() {
      // Clears the pending count and the play-sent flag first, then sends passOrDraw for the
      // current room and table.
      this.panel.pendingCount = -1;
      this.panel.playSent = false;
      RequestSender.getInstance().passOrDraw(Room.roomId, Room.tableNo);
   }
}
