/*
 * Menu callback that asks the world screen to request player info.
 */
package unnamed;

final class ViewInfoAction implements Callback {
    ViewInfoAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.requestPlayerInfo();
    }
}
