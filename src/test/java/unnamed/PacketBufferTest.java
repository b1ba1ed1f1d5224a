/*
 * Round-trips one packet: each value is written through a typed PacketBuffer's output stream, then
 * a new buffer built from the type and bytes reads them back in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.Test;

public class PacketBufferTest {
	@Test
	public void whatAWriterPutsInAReaderGetsBackWithItsType() throws Exception {
		PacketBuffer out = new PacketBuffer((byte) -27);
		DataOutputStream w = out.getOutputStream();
		w.writeByte(3);
		w.writeShort(-2);
		w.writeInt(123456789);
		w.writeUTF("Tiến Lên");
		w.writeBoolean(true);
		out.close();

		PacketBuffer in = new PacketBuffer(out.type, out.toBytes());
		DataInputStream r = in.getInputStream();
		assertEquals(-27, in.type);
		assertEquals(3, r.readByte());
		assertEquals(-2, r.readShort());
		assertEquals(123456789, r.readInt());
		assertEquals("Tiến Lên", r.readUTF());
		assertEquals(true, r.readBoolean());
		// Zero bytes left shows nothing extra was written past the boolean.
		assertEquals(0, r.available());
	}
}
