/*
 * Callback that shows the loading indicator and sends an NPC buy request with the three values
 * given at construction.
 */
package unnamed;

import main.GameCanvas;

final class OptionConfirmAction implements Callback
{

    private final int ownerId;
    private final int category;
    private final int choice;

    /**
     * c, k and ch become owner id, category and choice; owner is not kept.
     */
    OptionConfirmAction(ItemOptionAction owner, int c, int k, int ch)
    {
        ownerId = c;
        category = k;
        choice = ch;
    }

    public final void run()
    {
        GameCanvas.showLoading();
        WorldRequestSender.getInstance().sendNpcBuy(ownerId, category, choice);
    }

}
