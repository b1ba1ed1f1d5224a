/*
 * Handler for one incoming packet wrapped in a PacketBuffer.
 */
package unnamed;

public interface MessageTarget {
    void handleMessage(PacketBuffer packet);
}
