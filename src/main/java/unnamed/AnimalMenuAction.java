/*
 * Callback that opens FarmScreen's animal menu for the farm screen it was built with.
 */
package unnamed;

final class AnimalMenuAction implements Callback {

    private final FarmScreen owner;

    AnimalMenuAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        FarmScreen.showAnimalMenu(owner);
    }
}
