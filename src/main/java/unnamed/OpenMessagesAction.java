/*
 * Callback that opens the messages view of the place picker it was given.
 */
package unnamed;

final class OpenMessagesAction implements Callback {
    private PlacePicker screen;

    OpenMessagesAction(PlacePicker screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.openMessages();
    }
}
