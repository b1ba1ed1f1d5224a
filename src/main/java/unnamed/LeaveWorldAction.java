/*
 * Menu callback that runs WorldScreen.leaveWorld; the owner argument is not kept.
 */
package unnamed;

final class LeaveWorldAction implements Callback {
    LeaveWorldAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.leaveWorld();
    }
}
