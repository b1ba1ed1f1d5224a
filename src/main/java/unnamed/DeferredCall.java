package unnamed;

final class DeferredCall implements Callback {
    private FarmScreen owner;
    private final int tag;

    DeferredCall(FarmScreen owner, int tag) {
        this.owner = owner;
        this.tag = tag;
    }

    public final void run() {
        FarmScreen.chooseShopItem(this.owner, tag + 101, 2);
    }
}
