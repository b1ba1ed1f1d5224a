/*
 * Callback that travels to the id of the PlayerCharacter at FriendListScreen's selected index,
 * then shows the loading screen.
 */
package unnamed;

import main.GameCanvas;

final class VisitFriendHouseAction implements Callback {
   VisitFriendHouseAction(HouseEditor owner) {
   }

   public final void run() {
      PlayerPacketSender.getInstance().travelTo(((PlayerCharacter)FriendListScreen.items.elementAt(FriendListScreen.getInstance().selectedIndex)).id);
      GameCanvas.showLoading();
   }
}
