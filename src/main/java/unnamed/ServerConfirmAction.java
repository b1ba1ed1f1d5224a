/*
 * Callback that requests state 1 from the server and then shows the loading screen.
 */
package unnamed;

import main.GameCanvas;

final class ServerConfirmAction
        implements Callback {

    ServerConfirmAction(CityListHandler target) {
    }

    public final void run() {
        RequestSender.getInstance().requestState(1);
        GameCanvas.showLoading();
    }
}
