package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A screen whose DrawUtil window holds a list of rows: up/down or a tap chooses a row, a tap on the chosen row
 * runs the centre soft key (the place picker and the money screen).
 */
public abstract class ListScreen extends Scene {

    public int selectedIndex;
    protected int rowHeight;

    protected abstract int rowCount();

    protected abstract String rowLabel(int i);

    public void tick() {
        int count = rowCount();
        if (count > 0 && GameCanvas.consumeKey(2)) {
            // Adding count before subtracting keeps the index non-negative, so up on row 0 wraps
            // to the last row (5 rows: 0 becomes 4).
            selectedIndex = (selectedIndex + count - 1) % count;
        } else if (count > 0 && GameCanvas.consumeKey(8)) {
            selectedIndex = (selectedIndex + 1) % count;
        } else if (GameCanvas.pointerJustReleased) {
            // Same top as paint uses, so a tapped row matches a drawn row; rowHeight must be
            // non-zero.
            int top = DrawUtil.getInstance().panelY + DrawUtil.headerHeight + 8;
            int row = (GameCanvas.pointerY - top) / rowHeight;
            // The pointerY > top test is needed because division rounds toward zero, which would
            // map taps just above the list to row 0.
            if (GameCanvas.pointerY > top && row < count) {
                GameCanvas.pointerJustReleased = false;
                // The first tap only selects a row; a tap on the already selected row runs the
                // centre command.
                if (row == selectedIndex) {
                    centerCommand.action.run();
                }
                selectedIndex = row;
                return;
            }
        }
        super.tick();
    }

    public void paint(Graphics g) {
        drawCachedBackground(g);
        DrawUtil.getInstance().paint(g);
        int x = DrawUtil.getInstance().panelX;
        int y = DrawUtil.getInstance().panelY + DrawUtil.headerHeight + 8;
        int width = DrawUtil.getInstance().panelWidth;
        for (int i = 0; i < rowCount(); i++) {
            if (i == selectedIndex) {
                DrawUtil.drawHighlight(g, x + 6, y, width - 12, rowHeight);
            }
            GameCanvas.fontTiny.drawString(g, rowLabel(i), x + width / 2, y + 4 * SoftKeyScreen.scale, 2);
            y += rowHeight;
        }
        super.paint(g);
    }
}
