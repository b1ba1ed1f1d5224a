package unnamed;

import main.GameCanvas;

final class ItemMenuCallback implements Callback {
    ItemMenuCallback(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.poseScroll = GameCanvas.carouselMenu.selected;
    }
}
