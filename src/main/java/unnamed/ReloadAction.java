package unnamed;

final class ReloadAction
        implements Callback {

    private final Projectile item;

    ReloadAction(FarmScreen target, Projectile toRemove) {
        item = toRemove;
    }

    public final void run() {
        FarmPacketSender.getInstance().sendCollect(FarmScreen.currentFarmId, item.id);
    }
}
