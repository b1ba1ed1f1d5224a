package unnamed;

/**
 * Callback that tells the card table to lower its cards.
 */
final class LowerCardsAction implements Callback {
   private TienLenTable panel;

   LowerCardsAction(TienLenTable panel) {
      this.panel = panel;
   }

   public final void run() {
      this.panel.lowerCards();
   }
}
