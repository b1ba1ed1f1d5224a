/*
 * Hides the fishing screen, then sends the stop-fishing request through the world request sender.
 */
package unnamed;

final class CloseFishingAction
implements Callback {
    private FishingScreen owner;

    @Override
    public final void run() {
        this.owner.onHide();
        WorldRequestSender.getInstance().sendStopFishing();
    }

    CloseFishingAction(FishingScreen screen) {
        this.owner = screen;
    }
}
