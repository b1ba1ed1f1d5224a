package unnamed;

final class ChainedAction implements Callback {
   private final Callback next;

   ChainedAction(InputState owner, Callback next) {
      this.next = next;
   }

   public final void run() {
      InputState.getInstance().consumeKey(20);
      this.next.run();
   }
}
