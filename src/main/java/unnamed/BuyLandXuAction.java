/*
 * Sends a land purchase for FarmScreen.currentFarmId with payment code 1, then closes the dialog.
 */
package unnamed;

import main.GameCanvas;

final class BuyLandXuAction implements Callback {

    BuyLandXuAction(FarmScreen owner) {
    }

    public final void run() {
        FarmPacketSender.getInstance().sendBuyLand(FarmScreen.currentFarmId, 1);
        GameCanvas.closeDialog();
    }
}
