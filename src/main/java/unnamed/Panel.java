/*
 * Base dialog panel with up to three soft-key commands: update maps keys and pointer releases on
 * the soft-key buttons to left, ok and back, in that priority, and paint draws their labels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public abstract class Panel {

    public MenuItem leftCommand;
    public MenuItem okCommand;
    public MenuItem backCommand;

    public void update() {
        // Hit-tests only on a fresh pointer release; otherwise -1 matches no button.
        int button = GameCanvas.pointerJustReleased ? GameCanvas.layout.hitTestButton() : -1;
        // Left takes key 12 or button 0, and also the fire key 5 when there is no ok command; at
        // most one command runs per update.
        if (leftCommand != null && (GameCanvas.consumeKey(12) || button == 0 || (okCommand == null && GameCanvas.consumeKey(5)))) {
            GameCanvas.closeDialog();
            run(leftCommand);
        } else if (okCommand != null && (GameCanvas.consumeKey(5) || button == 1)) {
            GameCanvas.closeDialog();
            run(okCommand);
        } else if (backCommand != null && (GameCanvas.consumeKey(13) || button == 2)) {
            run(backCommand);
        }
    }

    private static void run(MenuItem item) {
        // Clears the release flag first so the same release is not hit-tested again.
        GameCanvas.pointerJustReleased = false;
        if (item.action != null) {
            item.action.run();
        }
    }

    public void paint(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.layout.drawSoftKeyLabels(g, leftCommand, okCommand, backCommand);
    }

    public void onKey(int keyCode) {
    }
}
