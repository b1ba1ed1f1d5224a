/*
 * On confirming, the login screen dials first, and then the game id is sent to be checked.
 */
package unnamed;

final class ConfirmPhoneYesAction implements Callback {
   private final LoginScreen screen;
   private final String gameId;

   ConfirmPhoneYesAction(LoginScreen screen, String gameId) {
      this.screen = screen;
      this.gameId = gameId;
   }

   public final void run() {
      this.screen.dial();
      RequestSender.getInstance().checkGameId(this.gameId);
   }
}
