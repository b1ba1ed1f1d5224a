package unnamed;

import javax.microedition.lcdui.Graphics;

final class AnimatedBar extends BaseView {

    private final FloatingEffect bar;

    AnimatedBar(FarmScreen farmScreen, FloatingEffect bar) {
        this.bar = bar;
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        DrawUtil.drawProgress(x, y, bar.rotation, bar.speed, 5921542, g);
    }

    @Override
    public final void update() {
        if (bar.posY < bar.lifetime) {
            bar.posX += bar.startIndex;
            bar.posY += bar.imageIndex;
            bar.imageIndex++;
        }
    }
}
