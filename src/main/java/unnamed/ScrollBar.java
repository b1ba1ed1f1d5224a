/*
 * Shared singleton scroll bar: setValues sizes the thumb as a percentage of the view, setPosition
 * moves it, and paint draws it in a 4 px column. The static hidden and visible flags apply to
 * every caller.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar {
    private int scrollRange = 0;
    private int viewLength;
    private int thumbOffset;
    private int thumbPercent = 100;
    private int positionPercent;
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
        this.viewLength = length;
        this.thumbPercent = 100;
        this.scrollRange = total - length;
        if (total > length) {
            // Example: length 100, total 400, position 150 give a 25% thumb, a 75 px track, 50%
            // and an offset of 37.
            this.thumbPercent = length * 100 / total;
            if (this.thumbPercent < 2) {
                this.thumbPercent = 2;
            }
            this.positionPercent = position * 100 / this.scrollRange;
            final int track = length - length * this.thumbPercent / 100;
            this.thumbOffset = this.positionPercent * track / 100;
        }
        // Hidden exactly when total is below length.
        ScrollBar.hidden = (this.scrollRange + length < length);
        ScrollBar.visible = true;
    }
    
    public final void setPosition(final int position, int target) {
        if (ScrollBar.hidden || this.scrollRange == 0) {
            return;
        }
        if (target < 0) {
            target = 0;
        }
        this.positionPercent = position * 100 / this.scrollRange;
        final int track = this.viewLength - this.viewLength * this.thumbPercent / 100;
        this.thumbOffset = this.positionPercent * track / 100;
        if (this.thumbOffset > this.viewLength - 3) {
            this.thumbOffset = this.viewLength - 3;
        }
        // The bar stays visible only while position has not reached target.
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
        graphics.setClip(x, 0, 4, this.viewLength);
        DrawUtil.fillRect(x, 1 + this.thumbOffset, 4, this.viewLength * this.thumbPercent / 100 - 2, 6201499, graphics);
    }
}
