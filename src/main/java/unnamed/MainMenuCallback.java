package unnamed;

import main.GameCanvas;

final class MainMenuCallback implements Callback {
    MainMenuCallback(FriendMenu owner) {
    }

    public final void run() {
        FriendMenu.scrollIndex = GameCanvas.carouselMenu.selected;
    }
}
