package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar {
    private int range = 0;
    private int value;
    private int offsetPx;
    private int percent = 100;
    private int barWidth;
    private static boolean hidden = false;
    private static boolean visible = false;
    private static ScrollBar instance;
    
    public static ScrollBar getInstance() {
        if (ScrollBar.instance == null) {
            ScrollBar.instance = new ScrollBar();
        }
        return ScrollBar.instance;
    }
    
    public final void setValues(final int length, final int total, final int position) {
        this.value = length;
        this.percent = 100;
        this.range = total - length;
        if (total > length) {
            this.percent = length * 100 / total;
            if (this.percent < 2) {
                this.percent = 2;
            }
            this.barWidth = position * 100 / this.range;
            final int track = length - length * this.percent / 100;
            this.offsetPx = this.barWidth * track / 100;
        }
        ScrollBar.hidden = (this.range + length < length);
        ScrollBar.visible = true;
    }
    
    public final void setProgress(final int position, int target) {
        if (ScrollBar.hidden || this.range == 0) {
            return;
        }
        if (target < 0) {
            target = 0;
        }
        this.barWidth = position * 100 / this.range;
        final int track = this.value - this.value * this.percent / 100;
        this.offsetPx = this.barWidth * track / 100;
        if (this.offsetPx > this.value - 3) {
            this.offsetPx = this.value - 3;
        }
        if (position != target) {
            ScrollBar.visible = true;
            return;
        }
        ScrollBar.visible = false;
    }
    
    public final void paint(final Graphics graphics, final int x, final int y) {
        if (ScrollBar.hidden || !ScrollBar.visible) {
            return;
        }
        graphics.setClip(x, 0, 4, this.value);
        DrawUtil.fillRect(x, 1 + this.offsetPx, 4, this.value * this.percent / 100 - 2, 6201499, graphics);
    }
}
