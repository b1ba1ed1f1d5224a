package unnamed;

import main.GameCanvas;

public final class CancelCallback implements Callback {

    public final void run() {
        GameCanvas.closeDialog();
    }
}
