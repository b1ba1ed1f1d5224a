/*
 * Copies the carousel menu's selected index into WorldScreen.emotionScroll; the owner is ignored.
 */
package unnamed;

import main.GameCanvas;

final class EmotionMenuCallback implements Callback {
    EmotionMenuCallback(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.emotionScroll = GameCanvas.carouselMenu.selected;
    }
}
