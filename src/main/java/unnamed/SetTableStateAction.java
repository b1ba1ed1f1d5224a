package unnamed;

import main.GameCanvas;

final class SetTableStateAction implements Callback {

    private final FarmScreen owner;

    SetTableStateAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        FarmScreen.applyMode(owner, (byte) 1);
        GameCanvas.closeDialog();
    }
}
