/*
 * Overlay that shows a looping eight-frame busy animation at the screen centre and can close
 * itself after a set time. The most recently built overlay is kept in a static, so getInstance
 * returns it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class BusyOverlay extends Overlay {

    private static BusyOverlay instance;
    private final byte duration;
    private final boolean autoClose;
    private int frame;

    public BusyOverlay(byte duration, boolean autoClose) {
        this.duration = duration;
        this.autoClose = autoClose;
        visible = true;
        instance = this;
    }

    public static BusyOverlay getInstance() {
        return instance;
    }

    public final void drawFrame(int index, int x, int y, int transform, int anchor, Graphics g) {
        // The frame counter wraps modulo 8, so frame 13 shows animation frame 5.
        SelectPopup.busyAnimation.drawFrame(index % 8, x, y, transform, anchor, g);
    }

    public final void update() {
        frame++;
        // duration counts in blocks of 20 updates: with duration 3 the overlay closes on the 61st
        // update, when frame first exceeds 60.
        if (autoClose && frame > duration * 20) {
            visible = false;
            dismiss();
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        drawFrame(frame, GameCanvas.centerX, GameCanvas.centerY, 0, Graphics.VCENTER | Graphics.HCENTER, g);
    }
}
