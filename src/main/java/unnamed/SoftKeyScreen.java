/*
 * Base for screens with three soft keys. paint draws the left, centre and right command labels
 * through the canvas layout. tick fires at most one command per call, checking left, then centre,
 * then right, each triggered by its key code or by a tap on the matching on-screen button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public abstract class SoftKeyScreen {

    /**
     * Drawing scale factor; other screens multiply unscaled sizes by it, and it starts at 1.
     */
    public static int scale = 1;
    public static int spacing = 5;

    public MenuItem leftCommand;
    public MenuItem centerCommand;
    public MenuItem rightCommand;

    public void update() {
    }

    public void paint(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.layout.drawSoftKeyLabels(g, leftCommand, centerCommand, rightCommand);
    }

    public void tick() {
        int button = -1;
        if (GameCanvas.pointerJustReleased) {
            button = GameCanvas.layout.hitTestButton();
        }
        if (leftCommand != null && (GameCanvas.consumeKey(12) || button == 0)) {
            fire(leftCommand);
        } else if (centerCommand != null && (GameCanvas.consumeKey(5) || button == 1)) {
            fire(centerCommand);
        } else if (rightCommand != null && (GameCanvas.consumeKey(13) || button == 2)) {
            fire(rightCommand);
        }
    }

    private static void fire(MenuItem item) {
        // The tap is consumed before the action runs, so the same release is not handled again.
        GameCanvas.pointerJustReleased = false;
        if (item.action != null) {
            item.action.run();
        }
    }
}
