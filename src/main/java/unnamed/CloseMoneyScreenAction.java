/*
 * Menu action that turns off the carousel's strip mode and closes the shop screen it was built
 * with.
 */
package unnamed;

import main.GameCanvas;

final class CloseMoneyScreenAction implements Callback {
    private ShopScreen screen;

    CloseMoneyScreenAction(ShopScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        GameCanvas.carouselMenu.stripMode = false;
        screen.close();
    }
}
