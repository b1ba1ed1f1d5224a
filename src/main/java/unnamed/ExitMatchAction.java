package unnamed;

import main.GameCanvas;

final class ExitMatchAction implements Callback {
    private ShopScreen screen;

    ExitMatchAction(ShopScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        GameCanvas.carouselMenu.stripMode = false;
        screen.close();
    }
}
