package unnamed;

import main.GameCanvas;

final class EmotionMenuCallback implements Callback {
    EmotionMenuCallback(FriendMenu owner) {
    }

    public final void run() {
        FriendMenu.emotionScroll = GameCanvas.carouselMenu.selected;
    }
}
