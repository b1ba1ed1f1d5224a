package unnamed;

final class ByteAction
        implements Callback {

    private final byte value;

    ByteAction(FarmScreen target, byte power) {
        value = power;
    }

    public final void run() {
        FarmPacketSender.getInstance().sendSellAnimal(FarmScreen.currentFarmId, value);
    }
}
