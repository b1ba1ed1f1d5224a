/*
 * Asks the server to run item action 0 on the contact's pet item and shows the loading indicator
 * while it waits.
 */
package unnamed;

import main.GameCanvas;

final class StorePetAction implements Callback {
    private final PlayerCharacter contact;

    StorePetAction(StorePetConfirm dropPetConfirm, PlayerCharacter p_contact) {
        contact = p_contact;
    }

    @Override
    public final void run() {
        RequestSender.getInstance().sendItemAction(contact.petItem, (byte) 0);
        GameCanvas.showLoading();
    }
}
