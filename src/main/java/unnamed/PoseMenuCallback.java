/*
 * Callback that stores the carousel menu's selected position as WorldScreen's static pose scroll.
 */
package unnamed;

import main.GameCanvas;

final class PoseMenuCallback implements Callback {
    PoseMenuCallback(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.poseScroll = GameCanvas.carouselMenu.selected;
    }
}
