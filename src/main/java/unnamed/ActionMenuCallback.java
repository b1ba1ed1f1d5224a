/*
 * Copies the carousel menu's current selection into WorldScreen.actionScroll; the owner argument
 * is ignored.
 */
package unnamed;

import main.GameCanvas;

final class ActionMenuCallback implements Callback {
    ActionMenuCallback(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.actionScroll = GameCanvas.carouselMenu.selected;
    }
}
