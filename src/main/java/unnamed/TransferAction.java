package unnamed;

final class TransferAction
        implements Callback {

    private final Projectile item;

    TransferAction(FarmScreen target, Projectile toTransfer) {
        item = toTransfer;
    }

    public final void run() {
        FarmPacketSender.getInstance().sendCollect(FarmScreen.currentFarmId, item.id);
    }
}
