/*
 * Overlay that draws stat bars on top of the scene it was opened from. open stores that scene,
 * update keeps it running underneath, and paint draws its overlay before the box and bars. The
 * close key runs this object, which returns to that scene. open and setValues must both be called
 * before the first update or paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class StatsScreen extends Scene implements Callback {
    private static StatsScreen instance;
    private int[] values;
    private Scene back;

    public static StatsScreen getInstance() {
        if (instance == null) {
            instance = new StatsScreen();
        }
        return instance;
    }

    public StatsScreen() {
        rightCommand = new MenuItem("Đóng", this);
    }

    public final void setValues(int[] values) {
        this.values = values;
    }

    public final void open(Scene back) {
        this.back = back;
        GameCanvas.closeDialog();
        enterFullScreen();
    }

    public final void run() {
        back.enterFullScreen();
    }

    public final void update() {
        back.update();
    }

    public final void paint(Graphics g) {
        back.paintOverlay(g);
        GameCanvas.resetClip(g);
        DrawUtil.drawBox(g, 10, 10, GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 20 - Scene.hudHeight);
        // Bars stop at the shorter of the values and the label table.
        for (int i = 0; i < values.length && i < TextTables.statLabels.length; i++) {
            // Rows start at y 20 and are 17 pixels apart per scale step.
            WorldScreen.drawBar(g, TextTables.statLabels[i], GameCanvas.centerX, 20 + i * 17 * SoftKeyScreen.scale, values[i]);
        }
        super.paint(g);
    }
}
