/*
 * FIFO of outgoing packets, filled by callers of enqueue and drained by the writer thread; every
 * method is synchronized on the queue.
 */
package unnamed;

import java.util.Vector;

// Outgoing packets wait here until the writer thread sends them (after the key exchange)
final class SendQueue {

    private final ServerConnection owner;
    private final Vector packets = new Vector();

    SendQueue(ServerConnection owner) {
        this.owner = owner;
    }

    final synchronized void enqueue(PacketBuffer packet) {
        packets.addElement(packet);
        // Wakes a writer waiting in next, so it does not have to sit out the 500 ms timeout.
        notify();
    }

    final synchronized void clear() {
        packets.removeAllElements();
    }

    final synchronized PacketBuffer next() {
        // Waits while the queue is empty or encryption is not yet on; the 500 ms timeout re-checks
        // connected, so after a disconnect next returns null even without a notify.
        while (packets.size() == 0 || !owner.encrypted) {
            if (!owner.connected) {
                return null;
            }
            try {
                wait(500L);
            } catch (InterruptedException e) {
                // An interrupt also gives null, and Writer skips null packets.
                return null;
            }
        }
        // The oldest packet goes first.
        PacketBuffer packet = (PacketBuffer) packets.elementAt(0);
        packets.removeElementAt(0);
        return packet;
    }
}
