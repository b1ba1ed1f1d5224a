/*
 * Menu entry whose paint ignores its x and y arguments and stacks the stat bars in a fixed column
 * just right of the menu's centre.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu item that draws six labelled bars from a PlayerStats.
 */
final class StatsMenuItem extends MenuItem {

    private final PlayerStats info;

    StatsMenuItem(WorldScreen menu, String label, Callback action, PlayerStats info) {
        super(label, action);
        this.info = info;
    }

    /** Draws the six labelled bars, one row below the other. */
    public final void paint(Graphics g, int x, int y) {
        // The first bar's label is the first stat label followed by the level, while its fill uses
        // levelPercent; it sits at y 11, one pixel below where the later rows start counting.
        WorldScreen.drawBar(g, new StringBuffer(String.valueOf(TextTables.statLabels[0])).append(info.level).toString(), Menu.width / 2 + 7, 11, info.levelPercent);
        int rowY;
        // Each following row is 17 pixels per scale step below the last, so at scale 2 the rows
        // sit at 44, 78, 112, 146 and 180.
        WorldScreen.drawBar(g, TextTables.statLabels[1], Menu.width / 2 + 7, rowY = 10 + 17 * SoftKeyScreen.scale, info.health);
        WorldScreen.drawBar(g, TextTables.statLabels[2], Menu.width / 2 + 7, rowY = rowY + 17 * SoftKeyScreen.scale, info.happiness);
        WorldScreen.drawBar(g, TextTables.statLabels[3], Menu.width / 2 + 7, rowY = rowY + 17 * SoftKeyScreen.scale, info.charm);
        WorldScreen.drawBar(g, TextTables.statLabels[4], Menu.width / 2 + 7, rowY = rowY + 17 * SoftKeyScreen.scale, info.intelligence);
        WorldScreen.drawBar(g, TextTables.statLabels[5], Menu.width / 2 + 7, rowY + 17 * SoftKeyScreen.scale, info.strength);
    }
}
