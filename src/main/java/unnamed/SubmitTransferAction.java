/*
 * Confirms a money transfer from the quantity dialog: the text is parsed as an amount, checked
 * against the balance at the shop's selected index, then sent with direction 1 when index 0 is
 * selected and 0 otherwise.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class SubmitTransferAction implements Callback {
    private ShopScreen screen;

    SubmitTransferAction(ShopScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        try {
            // Empty input leaves the dialog open; non-numeric text throws in parseInt and is only
            // printed.
            if (GameCanvas.inputDialog.textField.getText().equals("")) return;
            int amount = Integer.parseInt(GameCanvas.inputDialog.textField.getText());
            GameCanvas.closeDialog();
            // A balance of 100 with amount 150 shows the shortage message and sends nothing.
            if (GameMidlet.player.balances[screen.selectedIndex] < amount) {
                GameCanvas.showMessage("Bạn không đủ tiền");
                return;
            }
            FarmPacketSender.getInstance().sendMoneyTransfer(amount, screen.selectedIndex == 0 ? 1 : 0);
            GameCanvas.showLoading();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
