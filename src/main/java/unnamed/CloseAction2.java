package unnamed;

import main.GameCanvas;

final class CloseAction2
implements Callback {
    @Override
    public final void run() {
        BoardActionSender.getInstance().sendReady();
        GameCanvas.showLoading();
    }

    CloseAction2(FishingScreen screen) {
    }
}
