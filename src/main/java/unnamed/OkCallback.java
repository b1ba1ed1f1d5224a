package unnamed;

import main.GameCanvas;

public final class OkCallback implements Callback {

    public final void run() {
        GameCanvas.closeDialog();
    }
}
