package unnamed;

final class ReloadAction
        implements Callback {

    private final FarmAnimal item;

    ReloadAction(FarmScreen target, FarmAnimal toRemove) {
        item = toRemove;
    }

    public final void run() {
        FarmPacketSender.getInstance().sendCollect(FarmScreen.currentFarmId, item.id);
    }
}
