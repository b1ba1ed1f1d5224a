/*
 * Menu cell for a farm supply: paint draws frame index of the shared FarmScreen supply icons at
 * the given point, without any count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class PlotSupplyItem extends MenuItem {

    private final int index;

    PlotSupplyItem(FarmScreen owner, String label, Callback action, int index) {
        super(label, action);
        this.index = index;
    }

    public final void paint(Graphics g, int x, int y) {
        FarmScreen.supplyIcons.drawFrame(index, x, y, 0, 3, g);
    }
}
