/*
 * Closes the dialog, resets the current room, makes sure the info panel has an item vector, then
 * shows the room's results.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class ShowResultsAction implements Callback {

    ShowResultsAction(Room r) {
    }

    @Override
    public void run() {
        GameCanvas.closeDialog();
        Room.current.resetState();
        if (InfoPanel.getInstance().items == null) {
            InfoPanel.getInstance().items = new Vector();
        }
        Room.current.showResults();
    }

}
