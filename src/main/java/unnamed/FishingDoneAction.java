/*
 * Sends the stop-fishing request and then shows the loading indicator.
 */
package unnamed;

import main.GameCanvas;

final class FishingDoneAction
implements Callback {
    @Override
    public final void run() {
        WorldRequestSender.getInstance().sendStopFishing();
        GameCanvas.showLoading();
    }

    FishingDoneAction(FishingScreen screen) {
    }
}
