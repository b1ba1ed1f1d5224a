package unnamed;

import main.GameCanvas;

public final class NoCallback implements Callback {

    public final void run() {
        GameCanvas.closeDialog();
    }
}
