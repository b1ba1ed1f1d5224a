package unnamed;

final class ClearSelectionAction implements Callback {
   private SelectionPanel panel;

   ClearSelectionAction(SelectionPanel panel) {
      this.panel = panel;
   }

   public final void run() {
      this.panel.selectedIndex = -1;
   }
}
