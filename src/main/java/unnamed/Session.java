/*
 * Shared packet writer that also holds connection flags: whether the client is in a room, and a
 * busy flag that sendLotteryRequest sets after sending. terminate drops the stream, clears both
 * flags and runs the close-connection action.
 */
package unnamed;

import main.GameCanvas;

public final class Session extends PacketWriter {

    private static Session instance;
    public boolean inRoom;
    private boolean busy;
    private boolean showHq;

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    // "Quay số" on an item: reply -64 (rewards) or a message
    public final void sendLotteryRequest(Scene scene, int itemId) {
        open((byte) 107);
        writeShort(itemId);
        flush();
        // busy stays true until setBusy or terminate clears it.
        busy = true;
        GameCanvas.showLoading();
    }

    static PacketBuffer getStream(Session session) {
        // When no stream is open, a fresh empty buffer is returned, so callers never get null.
        return session.stream != null ? session.stream : new PacketBuffer();
    }

    public final void terminate() {
        stream = null;
        busy = false;
        inRoom = false;
        new CloseConnectionAction(null).run();
    }

    static void setShowHq(Session session, boolean show) {
        session.showHq = show;
    }
}
