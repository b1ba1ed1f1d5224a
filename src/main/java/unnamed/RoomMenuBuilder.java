/*
 * When run, builds the room menu in a fixed order and shows it in the carousel starting at index
 * 0. It holds five entries: four new items bound to actions that share this builder, plus the
 * world screen's event command.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class RoomMenuBuilder implements Callback {

	final TableGridScreen parent;

	RoomMenuBuilder(TableGridScreen sceneManager) {
		parent = sceneManager;
	}

	public final void run() {
		Vector v = new Vector();
		v.addElement(new MenuItem("Tự tìm bàn chơi", new QuickJoinAction(this)));
		v.addElement(new MenuItem("Cập nhật", new RefreshTablesAction(this)));
		v.addElement(new MenuItem("Đến bàn số..", new JoinTableAction(this)));
		v.addElement(WorldScreen.getInstance().eventCommand);
		v.addElement(new MenuItem("Xem thành tích", new ViewAchievementsAction(
				this)));
		GameCanvas.carouselMenu.showMenu(v, 0);
	}
}
