package unnamed;

import main.GameCanvas;

/**
 * Sends the current room's values with the flag cleared and closes the dialog.
 */
final class RefuseDrawAction implements Callback {

    RefuseDrawAction(BoardGamePacketHandler handler) {
    }

    public final void run() {
        // The false flag declines the offer; the dialog closes only after sending.
        RequestSender.getInstance().answerDrawOffer(Room.roomId, Room.tableNo, false);
        GameCanvas.closeDialog();
    }
}
