/*
 * Clears GameCanvas.popup only if it is still this dialog, so a popup opened since then is left
 * alone.
 */
package unnamed;

import main.GameCanvas;

final class DialogCloser implements Callback {

    private final InputDialog dialog;

    DialogCloser(InputDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        if (GameCanvas.popup == dialog) {
            GameCanvas.popup = null;
        }
    }
}
