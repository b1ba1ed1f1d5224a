/*
 * Menu callback that runs WorldScreen.sendKiss; the owner argument is not kept.
 */
package unnamed;

final class KissAction implements Callback {
    KissAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.sendKiss();
    }
}
