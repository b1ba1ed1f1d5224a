/*
 * Callback that passes its farm screen and the produce's item id to FarmScreen's static sell
 * confirmation.
 */
package unnamed;

final class SellProduceAction implements Callback {

    private final FarmScreen owner;
    private final Item produce;

    SellProduceAction(FarmScreen owner, Item produce) {
        this.owner = owner;
        this.produce = produce;
    }

    public final void run() {
        FarmScreen.confirmSellProduce(owner, produce.id);
    }
}
