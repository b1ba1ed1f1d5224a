/*
 * Callback that passes its owner and supplyIndex+101, with argument 2, to
 * FarmScreen.chooseShopItem when run.
 */
package unnamed;

final class SelectSupplyAction implements Callback {
    private FarmScreen owner;
    private final int supplyIndex;

    SelectSupplyAction(FarmScreen owner, int supplyIndex) {
        this.owner = owner;
        this.supplyIndex = supplyIndex;
    }

    public final void run() {
        FarmScreen.chooseShopItem(this.owner, supplyIndex + 101, 2);
    }
}
