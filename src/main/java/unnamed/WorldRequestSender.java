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

    public final void sendCoords(int x, int y, int value) {
        open((byte) 54);
        try {
            stream.getOutputStream().writeShort(x);
            stream.getOutputStream().writeShort(y);
            stream.getOutputStream().writeByte(value);
        } catch (IOException ex) {
        }
        flush();
    }

    public final void sendChat(String text) {
        if (GameMidlet.state == 10) {
            open((byte) 77);
        } else {
            open((byte) 55);
        }
        writeUtf(text);
        flush();
    }

    public final void sendPosition(int playerId, int state) {
        GameCanvas.showLoading();
        open((byte) 50);
        try {
            stream.getOutputStream().writeByte(playerId);
            stream.getOutputStream().writeByte(state);
            stream.getOutputStream().writeShort(GameMidlet.player.posX);
            stream.getOutputStream().writeShort(GameMidlet.player.posY);
        } catch (IOException ex) {
        }
        flush();
    }

    public final void sendRequest(int mode) {
        open((byte) -21);
        writeInt(mode);
        flush();
    }

    public final void sendToggle(int value, boolean flag) {
        open((byte) -19);
        try {
            stream.getOutputStream().writeInt(value);
            stream.getOutputStream().writeBoolean(flag);
        } catch (IOException ex) {
        }
        flush();
    }

    public final void sendTargetAmount(int index, int amount, int action) {
        open((byte) 58);
        try {
            stream.getOutputStream().writeInt(index);
            stream.getOutputStream().writeShort(amount);
            stream.getOutputStream().writeByte(action);
        } catch (IOException ex) {
        }
        flush();
    }

    public final void sendTarget(int indexS, int index2) {
        open((byte) 59);
        try {
            stream.getOutputStream().writeInt(indexS);
            stream.getOutputStream().writeShort(index2);
        } catch (IOException ex) {
        }
        flush();
    }

    public final void sendId(int amount) {
        open((byte) -22);
        writeInt(amount);
        flush();
    }

    public final void sendByte(byte v) {
        open((byte) 60);
        writeByte(v);
        flush();
    }

    public final void sendShort(short v) {
        open((byte) -38);
        writeShort(v);
        flush();
    }

    public final void sendFlag(boolean v) {
        open((byte) 84);
        writeBoolean(v);
        flush();
    }

    public final void sendReady() {
        open((byte) 85);
        flush();
    }

    public final void sendIndexValue(int i, int value) {
        open((byte) -68);
        try {
            stream.getOutputStream().writeByte(i);
            stream.getOutputStream().writeInt(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        flush();
    }

    public final void sendSlotCount(int i, int o, int value) {
        open((byte) -77);
        try {
            stream.getOutputStream().writeInt(i);
            stream.getOutputStream().writeByte(o);
            stream.getOutputStream().writeByte(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        flush();
    }

    public final void sendSlotShort(int i, int o, int value) {
        open((byte) -78);
        try {
            stream.getOutputStream().writeInt(i);
            stream.getOutputStream().writeByte(o);
            stream.getOutputStream().writeShort(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        flush();
    }

    public final void sendValue(int value) {
        open((byte) 89);
        try {
            stream.getOutputStream().writeByte(0);
            stream.getOutputStream().writeInt(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        flush();
    }
}
