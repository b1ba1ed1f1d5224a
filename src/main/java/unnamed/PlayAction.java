/*
 * Callback that starts play on its room.
 */
package unnamed;

final class PlayAction implements Callback {

    private Room owner;

    PlayAction(Room r) {
        owner = r;
    }

    public final void run() {
        owner.play();
    }
}
