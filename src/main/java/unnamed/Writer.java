/*
 * Writer thread body: takes packets from the owner's send queue and writes each one through the
 * connection while the owner stays connected.
 */
package unnamed;

final class Writer implements Runnable {

    private final ServerConnection owner;

    Writer(ServerConnection owner) {
        this.owner = owner;
    }

    public final void run() {
        SendQueue queue = ServerConnection.getSendQueue(owner);
        while (owner.connected && owner.writerThread == Thread.currentThread()) {
            PacketBuffer packet = queue.next();
            // Checks again after the possibly long wait that this is still the owner's writer
            // thread, so a replaced writer never sends; a null from the queue is skipped.
            if (packet != null && owner.writerThread == Thread.currentThread()) {
                ServerConnection.writePacket(owner, packet);
            }
        }
    }
}
