/*
 * Callback that asks the owning room to confirm leaving.
 */
package unnamed;

final class LeaveAction implements Callback {

    private Room owner;

    LeaveAction(Room r) {
        owner = r;
    }

    public final void run() {
        owner.confirmExit();
    }
}
