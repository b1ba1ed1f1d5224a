package unnamed;

final class ReloadAction
        implements Callback {

    private final Projectile item;

    ReloadAction(FarmScreen target, Projectile toRemove) {
        item = toRemove;
    }

    public final void run() {
        FarmPacketSender.getInstance().sendFarmFeed(FarmScreen.currentFarmId, item.id);
    }
}
