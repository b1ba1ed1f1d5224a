/*
 * Callback that opens the farm menu of its farm screen.
 */
package unnamed;

final class OpenFarmMenuAction implements Callback {

    private final FarmScreen owner;

    OpenFarmMenuAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.showFarmMenu();
    }
}
