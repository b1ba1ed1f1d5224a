/*
 * Asks for confirmation before moving a pet into the chest. It does nothing unless the contact is
 * the local player.
 */
package unnamed;

import main.GameMidlet;
import main.GameCanvas;

final class StorePetConfirm implements Callback {
    private final PlayerCharacter contact;

    StorePetConfirm(WorldScreen handler, PlayerCharacter contact) {
        this.contact = contact;
    }

    public final void run() {
        if (contact.id == GameMidlet.player.id) {
            GameCanvas.showConfirm("Bạn muốn bỏ vật nuôi vào rương không ?", new StorePetAction(this, contact));
        }
    }
}
