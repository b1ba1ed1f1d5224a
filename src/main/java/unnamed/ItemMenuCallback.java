package unnamed;

import main.GameCanvas;

final class ItemMenuCallback implements Callback {
    ItemMenuCallback(FriendMenu owner) {
    }

    public final void run() {
        FriendMenu.itemScroll = GameCanvas.carouselMenu.selected;
    }
}
