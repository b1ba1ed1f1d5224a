/*
 * Callback that closes the given info panel, but only while that panel is still the canvas popup;
 * any newer popup stays open.
 */
package unnamed;

import main.GameCanvas;

final class ClearInfoAction implements Callback {

    private final InfoPanel panel;

    ClearInfoAction(InfoPanel panel) {
        this.panel = panel;
    }

    public final void run() {
        if (GameCanvas.popup == panel) {
            GameCanvas.popup = null;
        }
    }
}
