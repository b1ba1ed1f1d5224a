package unnamed;

final class RefreshPanelAction implements Callback {
   private SelectionPanel panel;

   RefreshPanelAction(SelectionPanel panel) {
      this.panel = panel;
   }

   public final void run() {
      this.panel.refresh();
   }
}
