/*
 * Draws a five-pad cross on touch screens and writes the pointer state into the canvas's key
 * arrays, so the rest of the game reads taps as keys 2, 4, 5, 6 and 8. update has to run each
 * frame before keys are consumed. Moving onto a pad presses its key once, and leaving the pad
 * releases it. A tap too short for any frame to see it held still yields one press and one
 * release.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class TouchKeypad {

    /**
     * Parallel arrays: pad i sends KEYS[i] and sits at column COLUMNS[i], row ROWS[i] of a 3x3
     * grid; key 2, for example, is top middle.
     */
    private static final int[] KEYS = {2, 4, 5, 6, 8};
    private static final int[] COLUMNS = {1, 0, 1, 2, 1};
    private static final int[] ROWS = {0, 1, 1, 1, 2};
    private final int size;
    private final int left;
    private final int top;
    private int held = -1;

    public TouchKeypad() {
        GameCanvas.touchOverlayEnabled = true;
        // The pad side is an eighth of the screen width, but at least 24 px: 160 px gives 24 and
        // 320 gives 40.
        size = GameCanvas.screenWidth / 8 < 24 ? 24 : GameCanvas.screenWidth / 8;
        left = 4;
        top = GameCanvas.screenHeight - 3 * size - 4;
    }

    private int padAt(int px, int py) {
        for (int i = 0; i < KEYS.length; i++) {
            if (px >= left + COLUMNS[i] * size && px < left + (COLUMNS[i] + 1) * size && py >= top + ROWS[i] * size && py < top + (ROWS[i] + 1) * size) {
                return i;
            }
        }
        return -1;
    }

    public final void update() {
        int pad = GameCanvas.pointerDown ? padAt(GameCanvas.pointerX, GameCanvas.pointerY) : -1;
        int seen = held;
        if (pad != held) {
            if (held != -1) {
                GameCanvas.heldKeys[KEYS[held]] = false;
                GameCanvas.releasedKeys[KEYS[held]] = true;
            }
            if (pad != -1) {
                GameCanvas.heldKeys[KEYS[pad]] = true;
                GameCanvas.pressedKeys[KEYS[pad]] = true;
            }
            held = pad;
        }
        int released = GameCanvas.pointerJustReleased ? padAt(GameCanvas.pointerX, GameCanvas.pointerY) : -1;
        if (released != -1) {
            GameCanvas.pointerJustReleased = false;
            if (released != seen) {
                // pressed and released between two frames: no frame saw it held, so press and release its key once
                GameCanvas.pressedKeys[KEYS[released]] = true;
                GameCanvas.releasedKeys[KEYS[released]] = true;
            }
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        for (int i = 0; i < KEYS.length; i++) {
            g.setColor(i == held ? DrawUtil.palette[4] : DrawUtil.palette[1]);
            g.drawRect(left + COLUMNS[i] * size + 1, top + ROWS[i] * size + 1, size - 3, size - 3);
        }
    }
}
