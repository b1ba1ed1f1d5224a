package unnamed;

import java.io.IOException;

import main.GameCanvas;

public final class FarmPacketSender extends PacketWriter {

    private static FarmPacketSender instance = null;

    public static FarmPacketSender getInstance() {
        if (instance == null) {
            instance = new FarmPacketSender();
        }

        return instance;
    }

    public final void requestFarmData(short farmIndex) {
        open((byte) 54);
        writeShort(farmIndex);
        flush();
        GameCanvas.showWaiting("Đang lấy dữ liệu nông trại...");
    }

    public final void requestFarmInfo() {
        open((byte) 55);
        flush();
        GameCanvas.showWaiting("Đang lấy dữ liệu nông trại...");
    }

    public final void requestFarmRefresh() {
        open((byte) 56);
        flush();
        GameCanvas.showWaiting("Đang lấy dữ liệu nông trại...");
    }

    public final void requestFarmClose() {
        open((byte) 60);
        flush();
    }

    public final void requestFarmSlot(int slot) {
        open((byte) 61);
        writeInt(slot);
        flush();
    }

    public final void sendFarmTransfer(short error, byte info, int data, int jar) {
        if (!GameCanvas.hasEnoughMoney(data, jar)) {
            return;
        }

        open((byte) 62);

        try {
            stream.getOutputStream().writeByte(error);
            stream.getOutputStream().writeByte(info);
            stream.getOutputStream().writeByte(data);
        } catch (IOException e) {
        }

        flush();
        GameCanvas.closeDialog();
    }

    public final void requestFarmReset(short jsonIsValid) {
        open((byte) 63);
        writeShort(jsonIsValid);
        flush();
    }

    public final void sendFarmPlace(int index, int id, int amount) {
        open((byte) 64);

        try {
            stream.getOutputStream().writeInt(index);
            stream.getOutputStream().writeByte(id);
            stream.getOutputStream().writeByte(amount);
        } catch (IOException e) {
        }

        flush();
    }

    public final void sendFarmRemove(int x, int y, int ch) {
        open((byte) 65);

        try {
            stream.getOutputStream().writeInt(x);
            stream.getOutputStream().writeByte(y);
            stream.getOutputStream().writeByte(ch);
        } catch (IOException ioe) {
        }

        flush();
    }

    public final void sendFarmHarvest(int x, int y) {
        open((byte) 66);

        try {
            stream.getOutputStream().writeInt(x);
            stream.getOutputStream().writeByte(y);
        } catch (IOException ioe) {
        }

        flush();
    }

    public final void requestFarmCancel(int farmId) {
        open((byte) 69);
        writeInt(farmId);
        flush();
    }

    public final void sendFarmWater(int x, int y) {
        open((byte) 70);

        try {
            stream.getOutputStream().writeInt(x);
            stream.getOutputStream().writeByte(y);
        } catch (Exception ioe) {
        }

        flush();
    }

    public final void sendFarmUse(int id, byte amount) {
        open((byte) 73);

        try {
            stream.getOutputStream().writeInt(id);
            stream.getOutputStream().writeByte(amount);
        } catch (Exception ioe) {
        }

        flush();
    }

    public final void sendFarmBuy(ProduceInfo item, int qty) {
        GameCanvas.closeDialog();

        if (!GameCanvas.hasEnoughMoney(qty, item.prices[qty - 1])) {
            return;
        }

        open((byte) 71);

        try {
            stream.getOutputStream().writeByte(item.kind);
            stream.getOutputStream().writeByte(qty);
        } catch (Exception ioe) {
        }

        flush();
    }

    public final void sendFarmSell(int x, int y) {
        open((byte) 72);

        try {
            stream.getOutputStream().writeInt(x);
            stream.getOutputStream().writeByte(y);
        } catch (Exception ioe) {
        }

        flush();
    }

    public final void sendFarmFeed(int x, int y) {
        open((byte) 74);

        try {
            stream.getOutputStream().writeInt(x);
            stream.getOutputStream().writeByte(y);
        } catch (Exception ioe) {
        }

        flush();
    }

    public final void sendFarmCollect(int x, int y) {
        open((byte) 75);

        try {
            stream.getOutputStream().writeInt(x);
            stream.getOutputStream().writeByte(y);
        } catch (Exception ioe) {
        }

        flush();
    }
}
