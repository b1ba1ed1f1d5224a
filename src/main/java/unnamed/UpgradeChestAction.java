package unnamed;

import main.GameCanvas;

final class UpgradeChestAction
        implements Callback {

    /**
     * The owner is not kept.
     */
    UpgradeChestAction(UpgradeChestConfirm owner) {
    }

    public final void run() {
        // Sends upgrade request 0, then shows loading until the reply arrives.
        RequestSender.getInstance().sendUpgrade(0);
        GameCanvas.showLoading();
    }
}
