package unnamed;

final class ClearSelectionAction implements Callback {
   private MatchState panel;

   ClearSelectionAction(MatchState panel) {
      this.panel = panel;
   }

   public final void run() {
      this.panel.selectedIndex = -1;
   }
}
