/*
 * Runs when an item option is chosen. Category 99 asks the player to confirm and then runs a
 * LotteryDrawAction. ownerId -1 buys the item at once through ShopScreen2. Any other case shows
 * options[choice] for confirmation and hands owner, category and choice to an OptionConfirmAction.
 */
package unnamed;

import main.GameCanvas;

final class ItemOptionAction implements Callback
{

    private final int category;
    private final int ownerId;
    private final RenderableItem item;
    private final String[] options;
    private final int choice;

    ItemOptionAction(WorldScreen inventoryMenu, int k, int c, RenderableItem it, String[] opts, int ch)
    {
        category = k;
        ownerId = c;
        item = it;
        options = opts;
        choice = ch;
    }

    public final void run()
    {
        if(category == 99)
        {
            GameCanvas.showConfirm("Ban c\u00f3 mu\u1ed1n quay s\u1ed1 m\u00f3n \u0111\u1ed3 n\u00e0y kh\u00f4ng ?", new LotteryDrawAction(this, item));
            
        } else
        if(ownerId == -1)
            ShopScreen2.buyItem(item);
        else
            GameCanvas.showConfirm(options[choice], new OptionConfirmAction(this, ownerId, category, choice));
    }

}
