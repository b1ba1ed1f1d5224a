package unnamed;

final class ChainedAction implements Callback {
   private final Callback next;

   ChainedAction(OptionDialog owner, Callback next) {
      this.next = next;
   }

   public final void run() {
      InputState.getInstance().consumeKey(20);
      this.next.run();
   }
}
