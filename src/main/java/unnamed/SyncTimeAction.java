package unnamed;

import main.GameCanvas;

final class SyncTimeAction implements Callback {

    SyncTimeAction(FarmScreen owner) {
    }

    public final void run() {
        FarmPacketSender.getInstance().sendBuyLand(FarmScreen.currentFarmId, 1);
        GameCanvas.closeDialog();
    }
}
