/*
 * Pairs a one-byte message type with either a write buffer or a read stream over given bytes. Each
 * constructor sets up only one direction, so the other stream getter returns null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketBuffer {
	public byte type;
	private ByteArrayOutputStream outBytes = null;
	private DataOutputStream outStream = null;
	private ByteArrayInputStream inBytes = null;
	private DataInputStream inStream = null;

	public PacketBuffer() {
	}

	/**
	 * Write mode: toBytes returns everything written so far through getOutputStream.
	 */
	public PacketBuffer(byte msgId) {
		type = msgId;
		outBytes = new ByteArrayOutputStream();
		outStream = new DataOutputStream(outBytes);
	}

	/**
	 * Read mode: outBytes stays null here, so toBytes throws NullPointerException.
	 */
	public PacketBuffer(byte msgId, byte[] data) {
		type = msgId;
		inBytes = new ByteArrayInputStream(data);
		inStream = new DataInputStream(inBytes);
	}

	public final byte[] toBytes() {
		return outBytes.toByteArray();
	}

	public final DataInputStream getInputStream() {
		return inStream;
	}

	public final DataOutputStream getOutputStream() {
		return outStream;
	}

	/**
	 * Closes whichever streams exist; an IOException ends the method without rethrowing.
	 */
	public final void close() {
		try {
			if (inStream != null)
				inStream.close();
			if (outStream == null)
				return;
			outStream.close();
		} catch (IOException ioexception) {
			return;
		}
	}
}
