/*
 * Callback that only shows a message saying the SMS could not be sent.
 */
package unnamed;

import main.GameCanvas;

final class SmsCancelAction implements Callback {

    SmsCancelAction(CityListHandler owner) {
    }

    public final void run() {
        GameCanvas.showMessage("Không thể gửi tin nhắn.");
    }
}
