package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class Popup extends Overlay {

    private static Popup instance;
    private final byte kind;
    private final boolean autoClose;
    private int frame;

    public Popup(byte kind, boolean autoClose) {
        this.kind = kind;
        this.autoClose = autoClose;
        visible = true;
        instance = this;
    }

    public static Popup getInstance() {
        return instance;
    }

    public final void drawFrame(int index, int x, int y, int transform, int anchor, Graphics g) {
        SelectPopup.busyAnimation.drawFrame(index % 8, x, y, transform, anchor, g);
    }

    public final void update() {
        frame++;
        if (autoClose && frame > kind * 20) {
            visible = false;
            dismiss();
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        drawFrame(frame, GameCanvas.centerX, GameCanvas.centerY, 0, Graphics.VCENTER | Graphics.HCENTER, g);
    }
}
