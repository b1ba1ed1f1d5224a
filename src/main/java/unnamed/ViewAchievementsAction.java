/*
 * Callback that shows the loading screen, then sends a view-achievements request for the current
 * player's id.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class ViewAchievementsAction implements Callback {

	ViewAchievementsAction(RoomMenuBuilder builder) {
	}

	public final void run() {
		GameCanvas.showLoading();
		RequestSender.getInstance().viewAchievements(GameMidlet.player.id);
	}
}
