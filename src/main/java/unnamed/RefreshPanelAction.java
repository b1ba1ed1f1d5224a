package unnamed;

final class RefreshPanelAction implements Callback {
   private MatchState panel;

   RefreshPanelAction(MatchState panel) {
      this.panel = panel;
   }

   public final void run() {
      this.panel.refresh();
   }
}
