/*
 * Callback whose run shows one fixed message through GameCanvas.showMessage; it keeps no state.
 */
package unnamed;

import main.GameCanvas;

final class SendFailureAction implements Callback
{
    SendFailureAction(final DialogAction messageSender) {
    }

    public final void run() {
        GameCanvas.showMessage("Kh\u00f4ng th\u1ec3 g\u1eedi tin nh\u1eafn.");
    }
}
