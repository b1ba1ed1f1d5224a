/*
 * Callback that resets the owning farm screen's farm when run.
 */
package unnamed;

final class CaughtAction implements Callback {

    private final FarmScreen owner;

    CaughtAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.resetFarm();
    }
}
