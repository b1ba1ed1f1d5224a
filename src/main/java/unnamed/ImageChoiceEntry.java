/*
 * A menu cell that draws one icon, centred in its cell, taken from a shared id array. While it is
 * the selected cell and the info panel is shown, it replaces the panel text with the label at the
 * same slot index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ImageChoiceEntry extends MenuItem
{

    private final short[] icons;
    private final int slot;
    private final String[] labels;

    ImageChoiceEntry(WorldScreen fm, String lb, Callback action, short ids[], int c, String texts[])
    {
        super(lb, action);
        icons = ids;
        slot = c;
        labels = texts;
    }

    public final void updateInfo()
    {
        if(Menu.infoVisible)
            if(slot == Menu.selectedIndex)
            {
                Menu.clearInfo();
                Menu.addLine(labels[slot]);
            }
    }

    public final void paint(Graphics g, int x, int y)
    {
        g.drawImage(ImageCache.getImage(icons[slot]), x + Menu.cellSize / 2, y + Menu.cellSize / 2, 3);
    }

}
