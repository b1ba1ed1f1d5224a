/*
 * Sends the input dialog's text as the password for the current room and table, then closes the
 * dialog.
 */
package unnamed;

import main.GameCanvas;

final class SetTablePasswordAction implements Callback {

    SetTablePasswordAction(Room r) {
    }

    public final void run() {
        RequestSender.getInstance().sendTablePassword(Room.roomId, Room.tableNo, GameCanvas.inputDialog.textField.getText());
        GameCanvas.closeDialog();
    }
}
