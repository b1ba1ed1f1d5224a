/*
 * Shows the loading indicator, then sends a quick-join request through RequestSender; the builder
 * argument is unused.
 */
package unnamed;

import main.GameCanvas;

final class QuickJoinAction implements Callback {

	QuickJoinAction(RoomMenuBuilder builder) {
	}

	public final void run() {
		GameCanvas.showLoading();
		RequestSender.getInstance().quickJoin();
	}
}
