package unnamed;

final class ItemSlotAction implements Callback {
    private final int index;

    ItemSlotAction(WorldScreen owner, int index) {
        this.index = index;
    }

    public final void run() {
        WorldScreen.playPose(index);
    }
}
