package unnamed;

final class ResetSelectionAction implements Callback {
   private MatchState panel;

   ResetSelectionAction(MatchState panel) {
      this.panel = panel;
   }

   public final void run() {
      this.panel.pendingIndex = -1;
      this.panel.confirmed = false;
      RequestSender.getInstance().passOrDraw(Room.points, Room.bet);
   }
}
