package unnamed;

import java.util.Vector;

import main.GameCanvas;

/** "Menu" on the room list: quick join, events and the own game record. */
final class RoomListMenuAction implements Callback {

   RoomListMenuAction(RoomListPanel panel) {
   }

   public final void run() {
      Vector v = new Vector();
      // The event entry is WorldScreen's shared command, not a new item.
      v.addElement(new MenuItem("Tự tìm bàn chơi", new QuickJoinAction(null)));
      v.addElement(WorldScreen.getInstance().eventCommand);
      v.addElement(new MenuItem("Xem thành tích", new ViewAchievementsAction(null)));
      // The menu opens with the first entry, quick join, chosen.
      GameCanvas.carouselMenu.showMenu(v, 0);
   }
}
