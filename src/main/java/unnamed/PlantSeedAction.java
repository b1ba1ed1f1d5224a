package unnamed;

final class PlantSeedAction implements Callback {

    private final FarmScreen owner;
    private final Item supply;

    PlantSeedAction(FarmScreen owner, Item supply, int index) {
        this.owner = owner;
        this.supply = supply;
    }

    public final void run() {
        owner.useSupply(supply.id);
    }
}
