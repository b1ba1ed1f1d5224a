package unnamed;

final class ShowSettingsAction implements Callback {
   ShowSettingsAction(LoginScreen screen) {
   }

   public final void run() {
      InputState.getInstance().reset();
   }
}
