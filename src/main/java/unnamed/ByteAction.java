package unnamed;

final class ByteAction
        implements Callback {

    private final byte animalIndex;

    ByteAction(FarmScreen target, byte index) {
        animalIndex = index;
    }

    public final void run() {
        FarmPacketSender.getInstance().sendSellAnimal(FarmScreen.currentFarmId, animalIndex);
    }
}
