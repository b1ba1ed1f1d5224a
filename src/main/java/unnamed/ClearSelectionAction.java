package unnamed;

/**
 * Callback that clears the table's card selection by setting selectedIndex to -1.
 */
final class ClearSelectionAction implements Callback {
   private TienLenTable panel;

   ClearSelectionAction(TienLenTable panel) {
      this.panel = panel;
   }

   public final void run() {
      this.panel.selectedIndex = -1;
   }
}
