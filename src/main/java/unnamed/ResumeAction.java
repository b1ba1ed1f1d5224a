package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class ResumeAction implements Callback {

    ResumeAction(Room r) {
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
