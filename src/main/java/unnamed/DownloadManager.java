package unnamed;

import java.io.ByteArrayOutputStream;

// A named resource sent in parts: -50 {UTF name, byte parts}, then -51 {byte index, data} per part.
// The whole resource is kept in RMS under its name (read back with ImageCache.openStream).
public final class DownloadManager {

    public static DownloadManager instance = new DownloadManager();
    private String name;
    private byte[][] parts;
    private int received;

    public final void reset() {
        name = null;
        parts = null;
        received = 0;
    }

    public final void receiveName(String name, byte partCount) {
        this.name = name;
        // A new name discards any parts still pending from an earlier transfer.
        parts = new byte[partCount][];
        received = 0;
    }

    public final void receiveData(byte[] data, byte index) {
        // Data with no announced transfer, or with an index out of range, is dropped.
        if (parts == null || index < 0 || index >= parts.length) {
            return;
        }
        // A repeated index replaces the data without counting twice, so received counts distinct
        // parts.
        if (parts[index] == null) {
            received++;
        }
        parts[index] = data;
        // With every part present, they are joined in index order: parts of 100, 100 and 40 bytes
        // give 240.
        if (received == parts.length) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < parts.length; i++) {
                out.write(parts[i], 0, parts[i].length);
            }
            try {
                GameUtil.saveRecord(name, out.toByteArray());
                if ("home".equals(name))
                    ImageCache.loadHome(out.toByteArray());
                if (name.equals("items")) {
                    ImageCache.load(out.toByteArray());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            reset();
        }
    }
}
