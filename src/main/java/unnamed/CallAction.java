/*
 * Runs the login screen's call option. A non-empty hotline is dialed through a tel: URL. Otherwise
 * it starts a socket connection, or shows loading if already connected, and sends request 5.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class CallAction implements Callback {
   private LoginScreen loginScreen;

   CallAction(LoginScreen loginScreen) {
      this.loginScreen = loginScreen;
   }

   public final void run() {
      // An empty hotline string selects the server request path instead of dialing.
      if(!this.loginScreen.hotline.equals("")) {
         GameMidlet.openUrl("tel:" + this.loginScreen.hotline);
      } else {
         if(!ServerConnection.getInstance().connected) {
            GameCanvas.showWaiting("\u0110ang k\u1ebft n\u1ed1i...");
            GameCanvas.connectSocket();
         } else {
            GameCanvas.showLoading();
         }

         RequestSender.getInstance().request((byte)5, null);
      }

   }
}
