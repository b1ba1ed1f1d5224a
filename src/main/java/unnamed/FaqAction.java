/*
 * Callback that opens the portal's FAQ page, tagged with the midlet's current provider.
 */
package unnamed;

import main.GameMidlet;

final class FaqAction implements Callback {
   FaqAction(LoginScreen screen) {
   }

   public final void run() {
      GameMidlet.openUrl("http://wap.portal.example/faqs.php?provider=" + GameMidlet.provider);
   }
}
