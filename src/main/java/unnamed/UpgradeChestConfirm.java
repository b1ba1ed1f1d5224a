/*
 * When run, asks the local player to confirm a chest upgrade, passing itself to the action that
 * runs on confirmation.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class UpgradeChestConfirm implements Callback {
    private final PlayerCharacter player;

    UpgradeChestConfirm(PlayerCharacter player) {
        this.player = player;
    }

    public final void run() {
        // Runs only for the local player's own character; any other character's callback does
        // nothing.
        if (this.player.id == GameMidlet.player.id) {
            GameCanvas.showConfirm("Bạn có muốn nâng cấp rương không ?", new UpgradeChestAction(this));
        }
    }
}
