/*
 * Callback that sends the input dialog's text with its command id and type through RequestSender,
 * then closes the dialog.
 */
package unnamed;

import main.GameCanvas;

final class SendMessageAction implements Callback
{
    private final int commandId;
    private final byte commandType;
    
    SendMessageAction(final CityListHandler cityListHandler, final int commandId, final byte commandType) {
        this.commandId = commandId;
        this.commandType = commandType;
    }
    
    public final void run() {
        RequestSender.getInstance().send(this.commandId, this.commandType, GameCanvas.inputDialog.textField.getText());
        GameCanvas.closeDialog();
    }
}
