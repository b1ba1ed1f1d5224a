package unnamed;

final class ResetSelectionAction implements Callback {
   private SelectionPanel panel;

   ResetSelectionAction(SelectionPanel panel) {
      this.panel = panel;
   }

   public final void run() {
      this.panel.pendingIndex = -1;
      this.panel.confirmed = false;
      RequestSender.getInstance().sendTwoBytes(Room.codeA, Room.codeB);
   }
}
