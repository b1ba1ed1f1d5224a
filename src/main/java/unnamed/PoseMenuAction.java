/*
 * Callback that has its WorldScreen build the pose menu when run.
 */
package unnamed;

final class PoseMenuAction implements Callback {
    private final WorldScreen owner;

    PoseMenuAction(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.buildPoseMenu();
    }
}
