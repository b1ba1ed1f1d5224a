/*
 * Lazily created single writer for farm messages. Each method opens a packet with its command
 * code, writes its fields in a fixed order and flushes. The three data requests then show a
 * waiting message, and sendBuyItem and sendBuyAnimal check funds first and send nothing when the
 * check fails. Errors from direct stream writes are caught and ignored, so the packet is flushed
 * with whatever was written.
 */
package unnamed;

import java.io.IOException;

import main.GameCanvas;

public final class FarmPacketSender extends PacketWriter {

    private static FarmPacketSender instance = null;

    /**
     * Not synchronized; the first call creates the instance and later calls reuse it.
     */
    public static FarmPacketSender getInstance() {
        if (instance == null) {
            instance = new FarmPacketSender();
        }

        return instance;
    }

    public final void requestImage(short imageIndex) {
        open((byte) 54);
        writeShort(imageIndex);
        flush();
        GameCanvas.showWaiting("Đang lấy dữ liệu nông trại...");
    }

    public final void requestImageRegions() {
        open((byte) 55);
        flush();
        GameCanvas.showWaiting("Đang lấy dữ liệu nông trại...");
    }

    public final void requestDefinitions() {
        open((byte) 56);
        flush();
        GameCanvas.showWaiting("Đang lấy dữ liệu nông trại...");
    }

    public final void requestStock() {
        open((byte) 60);
        flush();
    }

    public final void requestFarm(int farmId) {
        open((byte) 61);
        writeInt(farmId);
        flush();
    }

    public final void sendBuyItem(short itemId, byte slot, int currency, int price) {
        // Returns without sending or closing the dialog when the check fails, so the dialog stays
        // open.
        if (!GameCanvas.hasEnoughMoney(currency, price)) {
            return;
        }

        open((byte) 62);

        // Fields go straight to the underlying stream; a write failure is ignored and the packet
        // is still flushed.
        try {
            stream.getOutputStream().writeByte(itemId);
            stream.getOutputStream().writeByte(slot);
            stream.getOutputStream().writeByte(currency);
        } catch (IOException e) {
        }

        flush();
        // The dialog closes only when the funds check passed and the packet was flushed.
        GameCanvas.closeDialog();
    }

    public final void sendSellProduce(short itemId) {
        open((byte) 63);
        writeShort(itemId);
        flush();
    }

    public final void sendPlant(int farmId, int plotIndex, int cropId) {
        open((byte) 64);

        try {
            stream.getOutputStream().writeInt(farmId);
            stream.getOutputStream().writeByte(plotIndex);
            stream.getOutputStream().writeByte(cropId);
        } catch (IOException e) {
        }

        flush();
    }

    public final void sendUseItem(int farmId, int target, int itemId) {
        open((byte) 65);

        try {
            stream.getOutputStream().writeInt(farmId);
            stream.getOutputStream().writeByte(target);
            stream.getOutputStream().writeByte(itemId);
        } catch (IOException ioe) {
        }

        flush();
    }

    public final void sendFarmHarvest(int farmId, int plotIndex) {
        open((byte) 66);

        try {
            stream.getOutputStream().writeInt(farmId);
            stream.getOutputStream().writeByte(plotIndex);
        } catch (IOException ioe) {
        }

        flush();
    }

    public final void requestLandPrice(int farmId) {
        open((byte) 69);
        writeInt(farmId);
        flush();
    }

    public final void sendBuyLand(int farmId, int currency) {
        open((byte) 70);

        try {
            stream.getOutputStream().writeInt(farmId);
            stream.getOutputStream().writeByte(currency);
        } catch (Exception ioe) {
        }

        flush();
    }

    public final void sendSellAnimal(int farmId, byte animalIndex) {
        open((byte) 73);

        try {
            stream.getOutputStream().writeInt(farmId);
            stream.getOutputStream().writeByte(animalIndex);
        } catch (Exception ioe) {
        }

        flush();
    }

    public final void sendBuyAnimal(ProduceInfo animal, int currency) {
        // Unlike sendBuyItem, the dialog closes before the funds check, so it closes even when the
        // purchase is refused.
        GameCanvas.closeDialog();

        // Currency is 1-based and picks the matching price slot; e.g. currency 2 reads prices[1],
        // and a value outside the array's range throws.
        if (!GameCanvas.hasEnoughMoney(currency, animal.prices[currency - 1])) {
            return;
        }

        open((byte) 71);

        try {
            // Sends the animal's kind and the currency, not the price checked above.
            stream.getOutputStream().writeByte(animal.kind);
            stream.getOutputStream().writeByte(currency);
        } catch (Exception ioe) {
        }

        flush();
    }

    /**
     * Same farm-id and animal-index payload as sendSellAnimal, but under command 72;
     * ConfirmSellAnimalAction uses the 73 variant.
     */
    public final void askSellAnimal(int farmId, int animalIndex) {
        open((byte) 72);

        try {
            stream.getOutputStream().writeInt(farmId);
            stream.getOutputStream().writeByte(animalIndex);
        } catch (Exception ioe) {
        }

        flush();
    }

    /**
     * Used by StealProduceAction to collect from an animal, by its id, on the current farm.
     */
    public final void sendCollect(int farmId, int animalIndex) {
        open((byte) 74);

        try {
            stream.getOutputStream().writeInt(farmId);
            stream.getOutputStream().writeByte(animalIndex);
        } catch (Exception ioe) {
        }

        flush();
    }

    /**
     * The amount goes out as a full int and the destination as one byte.
     */
    public final void sendMoneyTransfer(int amount, int toFarm) {
        open((byte) 75);

        try {
            stream.getOutputStream().writeInt(amount);
            stream.getOutputStream().writeByte(toFarm);
        } catch (Exception ioe) {
        }

        flush();
    }
}
