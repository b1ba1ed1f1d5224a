/*
 * Callback that plants the seed at its stored index through FarmScreen.plantSeedOn on its farm
 * screen.
 */
package unnamed;

final class PlantSeedAction implements Callback {

    private final FarmScreen owner;
    private final int seedIndex;

    PlantSeedAction(FarmScreen owner, int seedIndex) {
        this.owner = owner;
        this.seedIndex = seedIndex;
    }

    public final void run() {
        FarmScreen.plantSeedOn(owner, seedIndex);
    }
}
