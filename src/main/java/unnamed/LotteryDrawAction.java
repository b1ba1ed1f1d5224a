/*
 * After the player confirms, empties the shared menu and sends a lottery request for the item's id
 * along with the current scene.
 */
package unnamed;

import main.GameCanvas;

final class LotteryDrawAction implements Callback
{

    private final RenderableItem item;

    LotteryDrawAction(ItemOptionAction mi, RenderableItem it)
    {
        item = it;
    }

    public final void run()
    {
        Menu.getInstance().clearItems();
        Session.getInstance().sendLotteryRequest(GameCanvas.currentScene, item.id);
    }

}
