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
        if (bar.travelled < bar.lifetime) {
            bar.position += bar.startIndex;
            bar.travelled += bar.imageIndex;
            bar.imageIndex++;
        }
    }
}
