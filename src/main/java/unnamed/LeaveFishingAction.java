/*
 * Only hides the fishing screen; unlike CloseFishingAction, it sends no stop-fishing request.
 */
package unnamed;

final class LeaveFishingAction
implements Callback {
    private FishingScreen owner;

    @Override
    public final void run() {
        this.owner.onHide();
    }

    LeaveFishingAction(FishingScreen screen) {
        this.owner = screen;
    }
}
