package unnamed;

import main.GameCanvas;

final class SyncTimeAltAction implements Callback {

    SyncTimeAltAction(FarmScreen owner) {
    }

    public final void run() {
        FarmPacketSender.getInstance().sendBuyLand(FarmScreen.currentFarmId, 2);
        GameCanvas.closeDialog();
    }
}
