package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

// Packed resource archive decryptor (.av file format)
public final class PackedResources {
    // Decrypted binary blob containing all packed resource data
    private byte[] data;

    // Static singleton reference to the currently opened resource archive
    static PackedResources current;

    /**
     * Requires an open archive; with current null this throws NullPointerException.
     */
    public static void dispose() {
        current.closeStream();
        PackedResources.current = null;
        System.gc();
    }

    // Archive file path for the resource pack
    private String path;

    // Resource entry names loaded from the archive
    private String[] names;

    // Number of resource items in the archive
    private int count;

    // Read cursor — tracks how many bytes have been consumed
    private int cursor;

    // Data read stream, closed after the archive is read
    private DataInputStream stream;

    // XOR-encryption key for resource files
    private byte[] key = "PLACEHOLDER_KEY".getBytes();

    private int keyLength = key.length;

    // XOR-decrypt binary data buffer with the fixed key
    private void decrypt(byte[] data) {
        // XOR is its own inverse, so this one pass decrypts. The key index wraps after each byte
        // and restarts at 0 on every call, so each name and the data blob are each keyed from the
        // key's start.
        for (int i = 0, dataLen = data.length, l = 0; i < dataLen; i++, l %= keyLength) {
            data[i] = ((byte) (data[i] ^ key[l++]));
        }
    }

    // Close the open data read stream, ignoring I/O errors
    private void closeStream() {
        try {
            if (stream == null) {
                return;
            }
            stream.close();
            return;
        } catch (IOException ex) {
            return;
        }
    }

    // Create an image from the image offset data
    private Image findImage(String item) {
        for (int i = 0; i < count; i++) {
            if (names[i].compareTo(item) == 0) {
                return Image.createImage(data, offsets[i], sizes[i]);
            }
        }
        return null;
    }

    // Byte offset into the data buffer for each resource item
    private int[] offsets;

    private int[] sizes;

    public PackedResources(String path) {
        int offset = 0;
        int totalDataLength = 0;
        this.path = path;
        cursor = 0;
        stream = new DataInputStream(getClass().getResourceAsStream(this.path));
        try {
            count = stream.readUnsignedByte();
            cursor++;
            names = new String[count];
            offsets = new int[count];
            sizes = new int[count];
            for (int i = 0; i < count; i++) {
                byte len = stream.readByte();
                byte[] idBuffer = new byte[len];
                stream.readFully(idBuffer);
                decrypt(idBuffer);
                names[i] = new String(idBuffer);
                // Entries lie back to back in the blob in table order: sizes 10 and 20 give
                // offsets 0 and 10.
                offsets[i] = offset;
                sizes[i] = stream.readUnsignedShort();
                offset += sizes[i];
                totalDataLength += sizes[i];
                // Header bytes per entry are one length byte, the name bytes and a two-byte size;
                // a 5-byte name advances the cursor by 8.
                cursor += len + 3;
            }
            data = new byte[totalDataLength];
            stream.readFully(data);
            decrypt(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs on both success and IOException; after a failure the tables may be only partly
        // filled.
        closeStream();
    }

    // Open a resource archive as the current one
    public static void open(String fileName) {
        // The directory is chosen by scale, where scale 1 selects index 0.
        PackedResources.current = new PackedResources(new StringBuffer(String.valueOf(TextTables.resourceDirs[SoftKeyScreen.scale - 1])).append(fileName).toString());
    }

    // Load a named resource from the current archive
    public static Image loadImage(String id) {
        return PackedResources.current.findImage(new StringBuffer(String.valueOf(id)).append(".png").toString());
    }

    public PackedResources() {
    }

    // Copy of a named entry's raw bytes
    public final byte[] readEntry(String item) {
        // Exact name match, first entry wins; returns null when absent.
        for (int i = 0; i < count; i++) {
            if (names[i].compareTo(item) == 0) {
                byte[] b = new byte[sizes[i]];
                System.arraycopy(data, offsets[i], b, 0, sizes[i]);
                return b;
            }
        }
        return null;
    }
}
