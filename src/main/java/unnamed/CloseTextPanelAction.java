/*
 * Tears down a scroll text panel: it clears the layout and empties the image table if there is
 * one. It then drops both the canvas screen and the panel's static instance, so neither keeps the
 * panel.
 */
package unnamed;

import java.util.Hashtable;

import main.GameCanvas;

final class CloseTextPanelAction implements Callback {

    private final ScrollTextPanel owner;

    CloseTextPanelAction(ScrollTextPanel owner) {
        this.owner = owner;
    }

    public final void run() {
        ScrollTextPanel.clearLayout(owner, null);
        Hashtable images = ScrollTextPanel.getImages(owner);
        if (images != null) {
            images.clear();
        }
        GameCanvas.screen = null;
        ScrollTextPanel.instance = null;
    }
}
