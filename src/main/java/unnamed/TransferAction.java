package unnamed;

final class TransferAction
        implements Callback {

    private final FarmAnimal item;

    TransferAction(FarmScreen target, FarmAnimal toTransfer) {
        item = toTransfer;
    }

    public final void run() {
        FarmPacketSender.getInstance().sendCollect(FarmScreen.currentFarmId, item.id);
    }
}
