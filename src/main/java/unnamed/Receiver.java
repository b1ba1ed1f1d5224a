/*
 * Reader thread body: reads framed packets from the owner's input stream and decrypts them once a
 * key exists. It keeps the first key packet for itself and passes every other packet to the
 * owner's listener. It shares key, encrypted, connected and inputStream with ServerConnection, and
 * setting encrypted here is what lets SendQueue release queued packets.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Socket reader: [type][len hi][len lo][payload], every byte XORed once the key is set.
// The server's reply to the first packet (-27) carries the key: byte n (1..127), byte[n].
final class Receiver implements Runnable {

    private final ServerConnection owner;

    Receiver(ServerConnection owner) {
        this.owner = owner;
    }

    private byte read(DataInputStream in) throws IOException {
        byte value = in.readByte();
        if (owner.key != null) {
            value = ServerConnection.decryptByte(owner, value);
        }
        return value;
    }

    public final void run() {
        DataInputStream in = owner.inputStream;
        try {
            // The loop runs only while this stream is still the owner's, so a reader whose stream
            // was replaced stops at its next check.
            while (owner.inputStream == in) {
                byte type = read(in);
                // Length is an unsigned big-endian 16-bit value from 0 to 65535; the bytes 0x01
                // 0x2C give 300.
                int length = (read(in) & 255) << 8 | read(in) & 255;
                byte[] data = new byte[length];
                in.readFully(data);
                if (owner.key != null) {
                    for (int i = 0; i < length; i++) {
                        data[i] = ServerConnection.decryptByte(owner, data[i]);
                    }
                }
                owner.bytesReceived += 5 + length;
                // Only a -27 that arrives while no key is set counts as the key, and it is never
                // passed to the listener.
                if (type == -27 && owner.key == null) {
                    byte[] key = new byte[data[0]];
                    System.arraycopy(data, 1, key, 0, key.length);
                    owner.key = key;
                    owner.encrypted = true;
                    continue;
                }
                // A RuntimeException thrown by a handler is printed, and reading goes on with the
                // next packet.
                try {
                    owner.listener.handleMessage(new PacketBuffer(type, data));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any other failure ends the thread, but the disconnect is reported only if the owner
            // is still connected and this is still its stream, so a stale reader stays silent.
            if (owner.connected && owner.inputStream == in) {
                ServerConnection.closeConnection(owner);
                owner.listener.onDisconnect();
            }
        }
    }
}
