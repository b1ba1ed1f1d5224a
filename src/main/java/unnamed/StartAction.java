/*
 * Callback that calls the static start request of Room; it does not keep the room.
 */
package unnamed;

final class StartAction implements Callback {

    StartAction(Room r) {
    }

    public final void run() {
        Room.requestStart();
    }
}
