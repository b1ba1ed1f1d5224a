/*
 * Callback that opens the kick menu of the room given at construction.
 */
package unnamed;

final class KickMenuAction implements Callback {

    private Room owner;

    KickMenuAction(Room r) {
        owner = r;
    }

    public final void run() {
        owner.showKickMenu();
    }
}
