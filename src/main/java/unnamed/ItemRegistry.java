package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The farm data tables the server sends in state 10: image sheets (51, 54), image regions (55) and the crop,
 * supply and animal definitions (56). They are requested one after the other and kept until disconnect.
 */
public final class ItemRegistry {

    public static CropDefinition[] items;
    public static ImageRegion[] effects;
    public static Image[] images;
    public static Vector cropInfos;
    /** 0 while the farm data is loaded for this entry (the stock reply then enters the farm village), 1 after. */
    public static int state = 0;
    /** -1 = nothing loaded yet; else the image being loaded, then the image count. */
    public static int pendingIndex = -1;

    private static Item[] supplies;
    private static short[] imageSizes;
    private static byte[] imageData;

    public static void reset() {
        items = null;
        effects = null;
        images = null;
        cropInfos = null;
        supplies = null;
        imageSizes = null;
        imageData = null;
        state = 0;
        pendingIndex = -1;
    }

    /** 51: the byte size of each image; the images are then fetched one by one with 54. */
    public static void setImageSizes(byte n, short[] sizes, int a, int b) {
        // Lines up the image slots, then requests image 0. Each finished image requests the next.
        imageSizes = sizes;
        images = new Image[n];
        state = 0;
        pendingIndex = 0;
        requestNext();
    }

    /** 54: part of image index, starting at byte offset. */
    public static void loadChunk(short index, short offset, byte[] data) {
        // Sizes and offsets are unsigned shorts, so an image can be up to 65535 bytes.
        int size = imageSizes[index] & 0xFFFF;
        // The buffer is kept across chunks of the same size and made new when the size changes.
        if (imageData == null || imageData.length != size) {
            imageData = new byte[size];
        }
        int start = offset & 0xFFFF;
        // Bytes past the image size are dropped.
        System.arraycopy(data, 0, imageData, start, Math.min(data.length, size - start));
        // The image is built when a chunk reaches its end. Only that chunk's end is checked, so
        // chunks must arrive in order.
        if (start + data.length < size) {
            return;
        }
        images[index] = Image.createImage(imageData, 0, size);
        imageData = null;
        // The next request goes out only after this image is built, so images load one at a time.
        pendingIndex = index + 1;
        requestNext();
    }

    private static void requestNext() {
        if (pendingIndex < images.length) {
            FarmPacketSender.getInstance().requestImage((short) pendingIndex);
        } else {
            FarmPacketSender.getInstance().requestImageRegions();
        }
    }

    /** 55: the image regions. */
    public static void setEffects(ImageRegion[] table) {
        effects = table;
        FarmPacketSender.getInstance().requestDefinitions();
    }

    /** 56: crops, supplies and animals; then the player's stock (60). */
    public static void setGameData(short n, CropDefinition[] sprites, Item[] supplyItems, Vector produce) {
        items = sprites;
        supplies = supplyItems;
        cropInfos = produce;
        FarmPacketSender.getInstance().requestStock();
    }

    public static CropDefinition findSprite(int id) {
        // These lookups are linear and give null on no match. They need setGameData to have run
        // first.
        for (int i = 0; i < items.length; i++) {
            if (items[i].typeId == id) {
                return items[i];
            }
        }
        return null;
    }

    public static Item findItem(int id) {
        for (int i = 0; i < supplies.length; i++) {
            if (supplies[i].id == id) {
                return supplies[i];
            }
        }
        return null;
    }

    public static ProduceInfo findProduceInfo(int kind) {
        for (int i = 0; i < cropInfos.size(); i++) {
            ProduceInfo info = (ProduceInfo) cropInfos.elementAt(i);
            if (info.kind == kind) {
                return info;
            }
        }
        return null;
    }
}
