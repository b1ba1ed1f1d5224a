/*
 * Callback that sends its stored text as a text request of type 7; the handler argument is not
 * kept.
 */
package unnamed;

final class OkAction implements Callback {

    private final String okData;

    OkAction(CityListHandler handler, String okData) {
        this.okData = okData;
    }

    public final void run() {
        RequestSender.getInstance().sendText((byte) 7, okData);
    }
}
