package unnamed;

final class ShowAction implements Callback {
   ShowAction(LoginScreen screen) {
   }

   public final void run() {
      InputState.getInstance().reset();
   }
}
