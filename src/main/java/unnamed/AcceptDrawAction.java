package unnamed;

import main.GameCanvas;

/**
 * Closes the dialog and sends the current room's values with the flag set.
 */
final class AcceptDrawAction implements Callback {

    /**
     * The handler is not kept; the answer always goes to the current room.
     */
    AcceptDrawAction(BoardGamePacketHandler handler) {
    }

    public final void run() {
        GameCanvas.closeDialog();
        RequestSender.getInstance().answerDrawOffer(Room.roomId, Room.tableNo, true);
    }
}
