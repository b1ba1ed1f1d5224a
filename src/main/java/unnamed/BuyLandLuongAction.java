/*
 * Sends a land purchase for FarmScreen.currentFarmId with payment code 2, then closes the dialog.
 */
package unnamed;

import main.GameCanvas;

final class BuyLandLuongAction implements Callback {

    BuyLandLuongAction(FarmScreen owner) {
    }

    public final void run() {
        FarmPacketSender.getInstance().sendBuyLand(FarmScreen.currentFarmId, 2);
        GameCanvas.closeDialog();
    }
}
