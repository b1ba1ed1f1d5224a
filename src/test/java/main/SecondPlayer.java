package main;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

/** A second player logged in to the stand-in over its own socket, speaking the client's framing
 * ([type][u16 length][payload], XORed with the session key after the -27 exchange), for jobs that need another
 * avatar in the same place. */
final class SecondPlayer {
	final Vector received = new Vector(); // {Byte type, byte[] payload}
	private final Socket socket;
	private final DataOutputStream out;
	private final DataInputStream in;
	private byte[] key;
	/**
	 * Each direction keeps its own running position in the key, so send and read cycle through it
	 * independently.
	 */
	private int sendPos, readPos;

	SecondPlayer(String name, int area) throws Exception {
		socket = new Socket("localhost", Integer.parseInt(System.getProperty("Server-Port")));
		out = new DataOutputStream(socket.getOutputStream());
		in = new DataInputStream(socket.getInputStream());
		// No key is set yet, so this frame goes out plain. The reply's type and length are
		// skipped, and the next byte gives the key's length.
		send(-27, new byte[0]);
		in.readByte();
		in.readUnsignedShort();
		key = new byte[in.readByte()];
		in.readFully(key);
		// The reader records whole frames for as long as the socket lives. It stops silently on
		// the IOException that a close causes.
		Thread reader = new Thread() {
			public void run() {
				try {
					while (true) {
						// read() XORs as it reads, so the type, the length and the payload must be
						// read in this order to keep readPos in step with the server.
						int type = (byte) read(1)[0];
						byte[] len = read(2);
						// The length is an unsigned big-endian 16-bit value: bytes 1 and 4 give
						// 260.
						received.addElement(new Object[] {Byte.valueOf((byte) type), read(((len[0] & 255) << 8) | (len[1] & 255))});
					}
				} catch (IOException e) {
				}
			}
		};
		// A daemon thread, so a reader left blocked on an open socket does not keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeUTF(name);
		d.writeUTF("abc");
		send(102, b.toByteArray());
		send(-101, new byte[] {9});
		send(50, new byte[] {(byte) area, -1, 0, 0, 0, 0});
	}

	/**
	 * Synchronized so that concurrent sends cannot interleave their bytes or their key positions.
	 * The header is XORed along with the payload, and the payload length must fit in 16 bits.
	 */
	synchronized void send(int type, byte[] payload) throws IOException {
		byte[] raw = new byte[3 + payload.length];
		raw[0] = (byte) type;
		raw[1] = (byte) (payload.length >> 8);
		raw[2] = (byte) payload.length;
		System.arraycopy(payload, 0, raw, 3, payload.length);
		for (int i = 0; key != null && i < raw.length; i++) {
			raw[i] ^= key[sendPos++ % key.length];
		}
		out.write(raw);
		out.flush();
	}

	private byte[] read(int n) throws IOException {
		byte[] b = new byte[n];
		in.readFully(b);
		for (int i = 0; i < n; i++) {
			b[i] ^= key[readPos++ % key.length];
		}
		return b;
	}

	/** Sends a message whose payload is a byte and an int (the client's sendTargetAction shape, -68). */
	void sendByteInt(int type, int b, int value) throws IOException {
		// The value is written big-endian after the byte: 258 goes as 0, 0, 1, 2.
		send(type, new byte[] {(byte) b, (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
	}

	void sendUtf(int type, String text) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new DataOutputStream(b).writeUTF(text);
		send(type, b.toByteArray());
	}

	/**
	 * Types are compared as signed bytes, so pass values from -128 to 127.
	 */
	boolean has(int type) {
		for (int i = 0; i < received.size(); i++) {
			if (((Byte) ((Object[]) received.elementAt(i))[0]).byteValue() == type) {
				return true;
			}
		}
		return false;
	}

	void close() throws IOException {
		socket.close();
	}
}
