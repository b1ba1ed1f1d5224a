/*
 * Callback that makes the farm screen given at construction leave its farm.
 */
package unnamed;

final class LeaveFarmAction implements Callback {

    private final FarmScreen owner;

    LeaveFarmAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.leaveFarm();
    }
}
