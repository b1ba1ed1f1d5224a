/*
 * Quantity type 0 submits the shop screen directly; any other type first asks for an amount in the
 * input dialog, whose confirm runs SubmitTransferAction.
 */
package unnamed;

import main.GameCanvas;

final class QuantityPromptAction implements Callback {
    private ShopScreen screen;

    QuantityPromptAction(ShopScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        if (this.screen.quantityType == 0) {
            this.screen.submit();
            return;
        }
        GameCanvas.inputDialog.show("Số lượng: ", new SubmitTransferAction(this.screen), 1);
        GameCanvas.popup = GameCanvas.inputDialog;
    }
}
