/*
 * Defers a ShopScreen.sendText call: the screen and text are captured now and sent only when run
 * is called.
 */
package unnamed;

final class SendTextAction implements Callback {
    private ShopScreen screen;
    private final String text;

    SendTextAction(ShopScreen screen, String text) {
        this.screen = screen;
        this.text = text;
    }

    public final void run() {
        this.screen.sendText(this.text);
    }
}
