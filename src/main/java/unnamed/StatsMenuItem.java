package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu item that draws six labelled bars from a ByteBlock.
 */
final class StatsMenuItem extends MenuItem {

    private final ByteBlock info;

    StatsMenuItem(FriendMenu menu, String label, Callback action, ByteBlock info) {
        super(label, action);
        this.info = info;
    }

    /** Draws the six labelled bars, one row below the other. */
    public final void paint(Graphics g, int x, int y) {
        FriendMenu.drawBar(g, new StringBuffer(String.valueOf(ItemNames.labels[0])).append(info.slotG).toString(), Menu.width / 2 + 7, 11, info.slotF);
        int rowY;
        FriendMenu.drawBar(g, ItemNames.labels[1], Menu.width / 2 + 7, rowY = 10 + 17 * Config2.scale, info.slotA);
        FriendMenu.drawBar(g, ItemNames.labels[2], Menu.width / 2 + 7, rowY = rowY + 17 * Config2.scale, info.slotB);
        FriendMenu.drawBar(g, ItemNames.labels[3], Menu.width / 2 + 7, rowY = rowY + 17 * Config2.scale, info.slotE);
        FriendMenu.drawBar(g, ItemNames.labels[4], Menu.width / 2 + 7, rowY = rowY + 17 * Config2.scale, info.slotC);
        FriendMenu.drawBar(g, ItemNames.labels[5], Menu.width / 2 + 7, rowY + 17 * Config2.scale, info.slotD);
    }
}
