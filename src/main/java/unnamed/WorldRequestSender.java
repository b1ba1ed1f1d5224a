/*
 * Builds outgoing world packets. Each method opens a packet with a fixed type byte, writes its
 * fields in a fixed order and width, then flushes. Fields go either straight to stream's output
 * stream or through the PacketWriter write helpers. getInstance creates one shared writer on first
 * use. Write errors are swallowed or printed, and flush runs in every case.
 */
package unnamed;

import java.io.IOException;

import main.GameCanvas;
import main.GameMidlet;

public final class WorldRequestSender
        extends PacketWriter {

    private static WorldRequestSender instance;

    public static WorldRequestSender getInstance() {
        if (instance == null) {
            instance = new WorldRequestSender();
        }
        return instance;
    }

    /**
     * Coordinates are written as 16-bit shorts and facing as one byte. writeShort keeps only the
     * low 16 bits, so larger values wrap.
     */
    public final void sendMove(int x, int y, int facing) {
        open((byte) 54);
        try {
            stream.getOutputStream().writeShort(x);
            stream.getOutputStream().writeShort(y);
            stream.getOutputStream().writeByte(facing);
        } catch (IOException ex) {
        }
        flush();
    }

    public final void sendChat(String text) {
        // In GameMidlet.state 10 the chat goes out as type 77 instead of 55; the body is the same
        // UTF string.
        if (GameMidlet.state == 10) {
            open((byte) 77);
        } else {
            open((byte) 55);
        }
        writeUtf(text);
        flush();
    }

    /**
     * The loading indicator is shown before sending. The packet also carries the player's current
     * posX and posY after the area and entry mode bytes.
     */
    public final void sendEnterArea(int area, int entryMode) {
        GameCanvas.showLoading();
        open((byte) 50);
        try {
            stream.getOutputStream().writeByte(area);
            stream.getOutputStream().writeByte(entryMode);
            stream.getOutputStream().writeShort(GameMidlet.player.posX);
            stream.getOutputStream().writeShort(GameMidlet.player.posY);
        } catch (IOException ex) {
        }
        flush();
    }

    public final void sendFriendRequest(int playerId) {
        open((byte) -21);
        writeInt(playerId);
        flush();
    }

    /**
     * The asker's id is followed by one boolean byte for the answer.
     */
    public final void sendFriendAnswer(int askerId, boolean accept) {
        open((byte) -19);
        try {
            stream.getOutputStream().writeInt(askerId);
            stream.getOutputStream().writeBoolean(accept);
        } catch (IOException ex) {
        }
        flush();
    }

    /**
     * The item id is sent as a short and the currency as a single byte.
     */
    public final void sendGift(int playerId, int itemId, int currency) {
        open((byte) 58);
        try {
            stream.getOutputStream().writeInt(playerId);
            stream.getOutputStream().writeShort(itemId);
            stream.getOutputStream().writeByte(currency);
        } catch (IOException ex) {
        }
        flush();
    }

    /**
     * The code is written as a short, so values above 16 bits wrap.
     */
    public final void sendInteraction(int playerId, int code) {
        open((byte) 59);
        try {
            stream.getOutputStream().writeInt(playerId);
            stream.getOutputStream().writeShort(code);
        } catch (IOException ex) {
        }
        flush();
    }

    public final void requestPlayerInfo(int playerId) {
        open((byte) -22);
        writeInt(playerId);
        flush();
    }

    /**
     * The whole body is the single item byte.
     */
    public final void sendShopBuy(byte itemId) {
        open((byte) 60);
        writeByte(itemId);
        flush();
    }

    public final void sendShort(short v) {
        open((byte) -38);
        writeShort(v);
        flush();
    }

    /**
     * The body is one boolean; sendStopFishing below sends only the type byte.
     */
    public final void sendReelResult(boolean caught) {
        open((byte) 84);
        writeBoolean(caught);
        flush();
    }

    public final void sendStopFishing() {
        open((byte) 85);
        flush();
    }

    /**
     * The kind byte comes before the 4-byte target id.
     */
    public final void sendTargetAction(int kind, int targetId) {
        open((byte) -68);
        try {
            stream.getOutputStream().writeByte(kind);
            stream.getOutputStream().writeInt(targetId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        flush();
    }

    /**
     * The body is an int followed by two single bytes.
     */
    public final void sendNpcAnswer(int i, int o, int option) {
        open((byte) -77);
        try {
            stream.getOutputStream().writeInt(i);
            stream.getOutputStream().writeByte(o);
            stream.getOutputStream().writeByte(option);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        flush();
    }

    /**
     * The category byte sits between the int and a short index.
     */
    public final void sendNpcBuy(int i, int category, int index) {
        open((byte) -78);
        try {
            stream.getOutputStream().writeInt(i);
            stream.getOutputStream().writeByte(category);
            stream.getOutputStream().writeShort(index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        flush();
    }

    /**
     * A constant 0 byte comes before the monster id.
     */
    public final void sendMonsterSelect(int monsterId) {
        open((byte) 89);
        try {
            stream.getOutputStream().writeByte(0);
            stream.getOutputStream().writeInt(monsterId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        flush();
    }
}
