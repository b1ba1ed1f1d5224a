/*
 * A menu cell for one RenderableItem that draws the item's sprite centred in the cell. While it is
 * the selected cell and the info panel is on, it rewrites the panel with the item's label, a price
 * line, a level line unless animationId is -2, and the player's current moneyText.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class ItemInfoEntry extends MenuItem
{

    private final RenderableItem item;
    private final int position;
    private final int ownerId;

    ItemInfoEntry(WorldScreen fm, String lb, Callback ac, RenderableItem it, int c, int idx)
    {
        super(lb, ac);
        item = it;
        position = c;
        ownerId = idx;
    }

    public final void updateInfo()
    {
        if(Menu.infoVisible)
            if(position == Menu.selectedIndex)
            {
                Menu.clearInfo();
                Menu.addLine(item.label);
                // Only ownerId -1 adds the price line; ItemOptionAction uses the same value to buy
                // the item outright instead of asking to confirm.
                if(ownerId == -1)
                    Menu.addLine(GameCanvas.formatPrice(item.prices[0], item.prices[1], false));
                if(item.animationId != -2)
                    Menu.addLine((new StringBuffer(String.valueOf(TextTables.statLabels[0]))).append(ImageCache.getLevelRequirement(item)).toString());
                Menu.addLine((new StringBuffer("Ti\u1ec1n: ")).append(GameMidlet.player.moneyText).toString());
            }
    }

    public final void paint(Graphics g, int x, int y)
    {
        item.drawSprite(g, x + Menu.cellSize / 2, y + Menu.cellSize / 2, 3);
    }

}
