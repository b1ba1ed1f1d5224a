/*
 * Menu callback that sends the paid action with code 100 through WorldScreen.
 */
package unnamed;

final class HitAction implements Callback {
    HitAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.sendPaidAction(100);
    }
}
