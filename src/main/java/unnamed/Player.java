package unnamed;

public final class Player extends PacketWriter {
    private static Player instance;

    public static Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    public static Player getWriter() {
        return getInstance();
    }

    public final void play(int action) {
        open((byte) 56);
        writeByte2(action);
        flush();
    }

    public final void reload(int playerId) {
        open((byte) 51);
        writeInt2(playerId);
        flush();
    }

    public final void sendCommand(int mode) {
        open((byte) -67);
        writeByte2(mode);
        flush();
    }

    public final void sendPlayerId(int playerId) {
        open((byte) -12);
        writeInt2(playerId);
        flush();
    }

    public final void travelTo(int ownerId) {
        open((byte) -65);
        writeInt2(ownerId);
        flush();
    }

    public final void warpTo(int area, int x, int y) {
        open((byte) -72);
        writeInt2(area);
        writeShort2(x);
        writeShort2(y);
        flush();
    }

    public final void sendItem(int playerId) {
        open((byte) -45);
        writeInt2(playerId);
        flush();
    }

    public final void placeFurniture(int id, int oldX, int oldY, int x, int y, int variant) {
        open((byte) -76);
        writeShort2(id);
        writeByte2(oldX);
        writeByte2(oldY);
        writeByte2(x);
        writeByte2(y);
        writeByte2(variant);
        flush();
    }

    public final void sellFurniture(Furniture furniture) {
        open((byte) -66);
        writeShort2(furniture.typeId);
        writeByte2(furniture.posX / 24);
        writeByte2(furniture.posY / 24);
        flush();
    }

    public final void buyFurniture(int id, int x, int y, int currency) {
        open((byte) -74);
        writeShort2(id);
        writeByte2(x);
        writeByte2(y);
        writeByte2(currency);
        flush();
    }

    public final void applyTiles(short[] tiles, int confirm) {
        open((byte) -46);
        writeByte2(confirm);
        writeShort2(tiles.length);
        for (int i = 0; i < tiles.length; i++) {
            writeShort2(tiles[i]);
        }
        flush();
    }

    public final void setCurrentSlot(int slot) {
        open((byte) -37);
        writeByte2(slot);
        flush();
    }

    public final void spend(int itemId, int currency) {
        open((byte) -39);
        writeShort2(itemId);
        writeByte2(currency);
        flush();
    }
}
