package unnamed;

final class PassTurnAction implements Callback {
   private MatchState panel;

   PassTurnAction(MatchState panel) {
      this.panel = panel;
   }

   public final void run() {
      this.panel.pendingIndex = -1;
      this.panel.confirmed = false;
      RequestSender.getInstance().passOrDraw(Room.points, Room.bet);
   }
}
