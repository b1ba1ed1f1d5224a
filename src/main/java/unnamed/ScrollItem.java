/*
 * Label state: a name, a position and a scroll offset that advance moves.
 */
package unnamed;

public final class ScrollItem {

    public String name;
    public int step;
    public int offset;
    public int position;
    public int limit;
    public int x;
    public int y;

    public ScrollItem() {
    }

    public ScrollItem(String name, int limit) {
        this.name = name;
        this.limit = limit;
    }

    public ScrollItem(int x, int y, String name) {
        this.x = x;
        this.y = y;
        this.name = name;
    }

    /**
     * Moves offset down by one, and when it drops below maxWidth - limit - 20 it jumps back to 20;
     * with maxWidth 100 and limit 150 it runs from 20 down to -70, then resets.
     */
    public final void advance(int maxWidth) {
        if (--offset < maxWidth - limit - 20) {
            offset = 20;
        }
    }
}
