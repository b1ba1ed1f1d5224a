/*
 * Callback that opens the portal's update-check page, passing fixed game and version values and
 * the midlet's current provider.
 */
package unnamed;

import main.GameMidlet;

final class CheckUpdateAction implements Callback {
   CheckUpdateAction(LoginScreen screen) {
   }

   public final void run() {
      GameMidlet.openUrl("http://wap.portal.example?info=checkupdate&game=" + 3 + "&version=" + "1.7.2" + "&provider=" + GameMidlet.provider);
   }
}
