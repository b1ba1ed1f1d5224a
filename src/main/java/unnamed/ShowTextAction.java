/*
 * Holds a text and hands it to GameMidlet.handleText each time run is called.
 */
package unnamed;

import main.GameMidlet;

final class ShowTextAction implements Callback {
    private final String text;

    ShowTextAction(ShopScreen screen, String text) {
        this.text = text;
    }

    public final void run() {
        GameMidlet.handleText(text);
    }
}
