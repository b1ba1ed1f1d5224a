/*
 * Callback that stores the carousel menu's selected entry in WorldScreen.mainMenuScroll.
 */
package unnamed;

import main.GameCanvas;

final class MainMenuCallback implements Callback {
    MainMenuCallback(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.mainMenuScroll = GameCanvas.carouselMenu.selected;
    }
}
