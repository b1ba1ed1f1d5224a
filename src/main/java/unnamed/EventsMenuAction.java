/*
 * Callback that asks WorldScreen to request the events.
 */
package unnamed;

final class EventsMenuAction implements Callback {
    EventsMenuAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.requestEvents();
    }
}
