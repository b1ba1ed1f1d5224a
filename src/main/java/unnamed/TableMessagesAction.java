/*
 * Opens the room's message view through Room's static entry point.
 */
package unnamed;

final class TableMessagesAction implements Callback {

    private Room owner;

    TableMessagesAction(Room r) {
        owner = r;
    }

    @Override
    public void run() {
        Room.openMessages();
    }

}
