/*
 * Switches its farm screen to mode 1, then closes the open dialog.
 */
package unnamed;

import main.GameCanvas;

final class WaterPlotAction implements Callback {

    private final FarmScreen owner;

    WaterPlotAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        FarmScreen.applyMode(owner, (byte) 1);
        GameCanvas.closeDialog();
    }
}
