/*
 * Singleton writer of one-message requests: each method opens a packet of a fixed type, writes its
 * fields in order and flushes it to the server connection at once, so no packet stays open between
 * calls.
 */
package unnamed;

public final class PlayerPacketSender extends PacketWriter {
    private static PlayerPacketSender instance;

    public static PlayerPacketSender getInstance() {
        if (instance == null) {
            instance = new PlayerPacketSender();
        }
        return instance;
    }

    /**
     * Returns the same object as getInstance.
     */
    public static PlayerPacketSender getWriter() {
        return getInstance();
    }

    /**
     * The action goes as one byte.
     */
    public final void play(int action) {
        open((byte) 56);
        writeByte(action);
        flush();
    }

    public final void reload(int playerId) {
        open((byte) 51);
        writeInt(playerId);
        flush();
    }

    public final void sendCommand(int mode) {
        open((byte) -67);
        writeByte(mode);
        flush();
    }

    public final void sendPlayerId(int playerId) {
        open((byte) -12);
        writeInt(playerId);
        flush();
    }

    public final void travelTo(int ownerId) {
        open((byte) -65);
        writeInt(ownerId);
        flush();
    }

    public final void warpTo(int area, int x, int y) {
        open((byte) -72);
        writeInt(area);
        writeShort(x);
        writeShort(y);
        flush();
    }

    public final void sendItem(int playerId) {
        open((byte) -45);
        writeInt(playerId);
        flush();
    }

    /**
     * Old and new cells and the variant go as single bytes, so values above 255 lose their high
     * bits; the id goes as a short.
     */
    public final void placeFurniture(int id, int oldX, int oldY, int x, int y, int variant) {
        open((byte) -76);
        writeShort(id);
        writeByte(oldX);
        writeByte(oldY);
        writeByte(x);
        writeByte(y);
        writeByte(variant);
        flush();
    }

    public final void sellFurniture(Furniture furniture) {
        open((byte) -66);
        writeShort(furniture.typeId);
        // Pixel positions become 24-pixel cells, e.g. posX 72 gives cell 3.
        writeByte(furniture.posX / 24);
        writeByte(furniture.posY / 24);
        flush();
    }

    public final void buyFurniture(int id, int x, int y, int currency) {
        open((byte) -74);
        writeShort(id);
        writeByte(x);
        writeByte(y);
        writeByte(currency);
        flush();
    }

    /**
     * Layout: confirm byte, tile count as a short, then each tile as a short; an empty array sends
     * only the count 0.
     */
    public final void applyTiles(short[] tiles, int confirm) {
        open((byte) -46);
        writeByte(confirm);
        writeShort(tiles.length);
        for (int i = 0; i < tiles.length; i++) {
            writeShort(tiles[i]);
        }
        flush();
    }

    public final void setCurrentSlot(int slot) {
        open((byte) -37);
        writeByte(slot);
        flush();
    }

    /**
     * Item id as a short, then the currency byte.
     */
    public final void spend(int itemId, int currency) {
        open((byte) -39);
        writeShort(itemId);
        writeByte(currency);
        flush();
    }
}
