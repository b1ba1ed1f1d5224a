/*
 * View that paints one grain effect and moves it each update until its Y reaches the stored limit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class GrainDrawer extends BaseView {

    private final FloatingEffect grain;

    GrainDrawer(FarmScreen farmScreen, FloatingEffect grain) {
        this.grain = grain;
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        DrawUtil.drawProgress(x, y, grain.rotation, grain.speed, 5921542, g);
    }

    @Override
    public final void update() {
        if (grain.posY < grain.lifetime) {
            grain.posX += grain.startIndex;
            // The step grows each frame: starting at step 1, Y moves 1, 2, 3, for 6 in total.
            grain.posY += grain.imageIndex;
            grain.imageIndex++;
        }
    }
}
