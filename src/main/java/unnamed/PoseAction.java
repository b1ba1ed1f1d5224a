/*
 * Callback that plays pose number index through WorldScreen's static playPose.
 */
package unnamed;

final class PoseAction implements Callback {
    private final int index;

    PoseAction(WorldScreen owner, int index) {
        this.index = index;
    }

    public final void run() {
        WorldScreen.playPose(index);
    }
}
