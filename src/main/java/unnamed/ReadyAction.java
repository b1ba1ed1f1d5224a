/*
 * Callback that asks its Room to request the ready state when run.
 */
package unnamed;

final class ReadyAction implements Callback {

    private Room owner;

    ReadyAction(Room r) {
        owner = r;
    }

    public final void run() {
        owner.requestReady();
    }
}
