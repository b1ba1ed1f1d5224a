package unnamed;

import main.GameCanvas;

final class ConfirmAction implements Callback
{

    private final RenderableItem item;

    ConfirmAction(ItemOptionAction mi, RenderableItem it)
    {
        item = it;
    }

    public final void run()
    {
        Menu.getInstance().clearItems();
        Session.getInstance().sendLotteryRequest(GameCanvas.currentScene, item.id);
    }

}
