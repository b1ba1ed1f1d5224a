/*
 * Base for request writers: open starts a typed PacketBuffer, the write helpers append fields to
 * its output stream, and flush sends it through the shared ServerConnection and drops it. Calls
 * must come in that order; after flush, writes have no buffer until the next open.
 */
package unnamed;

import java.io.IOException;

public abstract class PacketWriter {

    protected PacketBuffer stream;

    public void open(byte type) {
        stream = new PacketBuffer(type);
    }

    public void flush() {
        ServerConnection.getInstance().send(stream);
        stream = null;
    }

    /**
     * An IOException is caught and ignored here and in the other helpers.
     */
    protected final void writeByte(int value) {
        try {
            stream.getOutputStream().writeByte(value);
        } catch (IOException e) {
        }
    }

    protected final void writeShort(int value) {
        try {
            stream.getOutputStream().writeShort(value);
        } catch (IOException e) {
        }
    }

    protected final void writeInt(int value) {
        try {
            stream.getOutputStream().writeInt(value);
        } catch (IOException e) {
        }
    }

    protected final void writeBoolean(boolean value) {
        try {
            stream.getOutputStream().writeBoolean(value);
        } catch (IOException e) {
        }
    }

    protected final void writeUtf(String value) {
        try {
            stream.getOutputStream().writeUTF(value);
        } catch (IOException e) {
        }
    }
}
