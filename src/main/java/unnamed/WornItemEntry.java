/*
 * A menu cell for a worn item. It draws the item's sprite over a durability bar, and when it is
 * the selected cell with info shown it fills the menu's info lines. The info lines are durability,
 * the icon's label, the item's own label and a display name.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class WornItemEntry extends MenuItem {
    private final RenderableItem icon;
    private final OwnedItem item;
    private final int slot;

    WornItemEntry(WorldScreen handler, String s, Callback p_handler, RenderableItem p_icon, OwnedItem p_item, int p_slot) {
        super(s, p_handler);
        icon = p_icon;
        item = p_item;
        slot = p_slot;
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        icon.drawSprite(g, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 3);
        DrawUtil.fillRect(x + 3, y + Menu.cellSize - 3 * SoftKeyScreen.scale, Menu.cellSize - 5, 2 * SoftKeyScreen.scale, 1, g);
        // The filled part shrinks with wear. For example, with a cellSize of 45 the bar is 40
        // wide, and wear 25 leaves 40 - 25 * 40 / 100 = 30 pixels.
        DrawUtil.fillRect(x + 3, y + Menu.cellSize - 3 * SoftKeyScreen.scale, Menu.cellSize - 5 - item.wear * (Menu.cellSize - 5) / 100, 2 * SoftKeyScreen.scale, 11907085, g);
    }

    @Override
    public final void updateInfo() {
        // Only the selected cell writes info, so the lines are not overwritten by other cells.
        if (Menu.infoVisible && slot == Menu.selectedIndex) {
            Menu.clearInfo();
            Menu.addLine(new StringBuffer("Độ bền: ").append(100 - item.wear).append("%").toString());
            Menu.addLine(icon.label);
            // An empty or missing item label adds no line.
            if (item.label != null && !item.label.equals("")) {
                Menu.addLine(item.label);
            }
            Menu.addLine(new StringBuffer(String.valueOf(TextTables.roomNames[3])).append(": ").append(ImageCache.getDisplayName(icon)).toString());
        }
    }
}
