package unnamed;

final class LowerCardsAction implements Callback {
   private MatchState panel;

   LowerCardsAction(MatchState panel) {
      this.panel = panel;
   }

   public final void run() {
      this.panel.refresh();
   }
}
