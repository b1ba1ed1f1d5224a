/*
 * Menu callback that passes its supply item's id to the farm screen's useSupply.
 */
package unnamed;

final class UseSupplyAction implements Callback {

    private final FarmScreen owner;
    private final Item supply;

    UseSupplyAction(FarmScreen owner, Item supply, int index) {
        this.owner = owner;
        this.supply = supply;
    }

    public final void run() {
        owner.useSupply(supply.id);
    }
}
