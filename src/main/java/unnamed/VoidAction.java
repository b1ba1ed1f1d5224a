/*
 * Callback that does nothing when run.
 */
package unnamed;

final class VoidAction implements Callback {

    VoidAction(FarmScreen owner) {
    }

    public final void run() {
    }
}
