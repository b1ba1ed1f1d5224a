/*
 * Sends a text request of type 6 with empty text; the owner argument is not kept.
 */
package unnamed;

final class RequestNewsAction implements Callback {
    RequestNewsAction(PlacePicker owner) {
    }

    public final void run() {
        RequestSender.getInstance().sendText((byte) 6, "");
    }
}
