package unnamed;

import main.GameCanvas;

final class OptionConfirmAction implements Callback
{

    private final int code;
    private final int kind;
    private final int choice;

    OptionConfirmAction(ItemOptionAction owner, int c, int k, int ch)
    {
        code = c;
        kind = k;
        choice = ch;
    }

    public final void run()
    {
        GameCanvas.showLoading();
        BoardActionSender.getInstance().sendSlotShort(code, kind, choice);
    }

}
