package unnamed;

import main.GameCanvas;

final class ActionMenuCallback implements Callback {
    ActionMenuCallback(FriendMenu owner) {
    }

    public final void run() {
        FriendMenu.actionScroll = GameCanvas.carouselMenu.selected;
    }
}
