/*
 * Reads a stake from the input dialog and sends it for the current room and table. Text that does
 * not parse leaves the dialog open, and a stake above the player's money closes the dialog and
 * shows a message instead of sending.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class StakeAction implements Callback {

    StakeAction(Room r) {
    }

    public final void run() {
        int stake;
        try {
            stake = Integer.parseInt(GameCanvas.inputDialog.textField.getText());
        } catch (Exception ex) {
            return;
        }
        GameCanvas.closeDialog();
        if (stake > GameMidlet.player.getMoney()) {
            GameCanvas.showMessage("Bạn không đủ tiền cược.");
            return;
        }
        RequestSender.getInstance().sendStake(Room.roomId, Room.tableNo, stake);
    }
}
