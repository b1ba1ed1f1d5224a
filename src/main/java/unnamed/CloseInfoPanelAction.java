/*
 * Callback that closes the canvas dialog, then clears the shared InfoPanel instance reference.
 */
package unnamed;

import main.GameCanvas;

final class CloseInfoPanelAction
implements Callback {
    CloseInfoPanelAction(InfoPanel infoPanel) {
    }

    @Override
    public final void run() {
        GameCanvas.closeDialog();
        InfoPanel.instance = null;
    }
}
