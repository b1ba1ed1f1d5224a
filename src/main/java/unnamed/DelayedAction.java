package unnamed;

final class DelayedAction implements Callback {
   private final Callback action;

   DelayedAction(InputState scheduler, Callback action) {
      this.action = action;
   }

   public final void run() {
      InputState.getInstance().delay(100);
      this.action.run();
   }
}
