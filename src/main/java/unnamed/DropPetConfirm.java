package unnamed;

import main.GameMidlet;
import main.GameCanvas;

final class DropPetConfirm implements Callback {
    private final PlayerCharacter contact;

    DropPetConfirm(WorldScreen handler, PlayerCharacter contact) {
        this.contact = contact;
    }

    public final void run() {
        if (contact.id == GameMidlet.player.id) {
            GameCanvas.showConfirm("Bạn muốn bỏ vật nuôi vào rương không ?", new DropPetAction(this, contact));
        }
    }
}
