package unnamed;

final class TransferAction
        implements Callback {

    private final FarmAnimal animal;

    TransferAction(FarmScreen target, FarmAnimal toTransfer) {
        animal = toTransfer;
    }

    public final void run() {
        FarmPacketSender.getInstance().sendCollect(FarmScreen.currentFarmId, animal.id);
    }
}
