package unnamed;

import main.GameCanvas;

/** OK after being kicked: back to the table grid of the room. */
final class KickedCallback implements Callback {

    KickedCallback(RoomPacketHandler handler) {
    }

    public final void run() {
        // Clears the room state first, then asks the server for the room's table list again.
        GameCanvas.closeDialog();
        Room.current.resetState();
        GameCanvas.showLoading();
        RequestSender.getInstance().requestTables(TableGridScreen.getInstance().roomId);
    }
}
