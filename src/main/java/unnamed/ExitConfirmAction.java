/*
 * Asks "Do you want to exit?" in a confirm prompt and runs QuitGameAction if the player confirms.
 */
package unnamed;

import main.GameCanvas;

final class ExitConfirmAction
implements Callback {
    @Override
    public final void run() {
        GameCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u00f4ng ?", new QuitGameAction(this));
    }

    ExitConfirmAction(LoginScreen loginScreen) {
    }
}
