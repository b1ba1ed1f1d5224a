/*
 * Reusable callback that closes GameCanvas's current dialog.
 */
package unnamed;

import main.GameCanvas;

public final class CloseDialogCallback implements Callback {

    public final void run() {
        GameCanvas.closeDialog();
    }
}
