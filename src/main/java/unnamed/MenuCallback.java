package unnamed;

import main.GameCanvas;

public final class MenuCallback implements Callback {

    public final void run() {
        GameCanvas.closeDialog();
    }
}
