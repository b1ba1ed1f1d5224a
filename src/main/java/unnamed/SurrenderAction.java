/*
 * Shows the loading box, then sends the surrender request for the current room and table.
 */
package unnamed;

import main.GameCanvas;

final class SurrenderAction implements Callback {

    SurrenderAction(Room r) {
    }

    public final void run() {
        GameCanvas.showLoading();
        RequestSender.getInstance().sendSurrender(Room.roomId, Room.tableNo);
    }
}
