package unnamed;

import main.GameCanvas;

final class LeaveRoomAction implements Callback {
   LeaveRoomAction(HouseEditor owner) {
   }

   public final void run() {
      PlayerPacketSender.getInstance().travelTo(((PlayerCharacter)FriendListScreen.items.elementAt(FriendListScreen.getInstance().selectedIndex)).id);
      GameCanvas.showLoading();
   }
}
