/*
 * Callback that displays one fixed message with GameCanvas.showMessage each time run is called.
 */
package unnamed;

import main.GameCanvas;

final class SendSuccessAction implements Callback
{
    SendSuccessAction(final DialogAction messageSender) {
    }

    public final void run() {
        GameCanvas.showMessage("\u0110\u00e3 g\u1eedi tin nh\u1eafn.");
    }
}
