package unnamed;

import main.GameCanvas;

final class ItemOptionAction implements Callback
{

    private final int kind;
    private final int code;
    private final RenderableItem item;
    private final String[] options;
    private final int choice;

    ItemOptionAction(WorldScreen inventoryMenu, int k, int c, RenderableItem it, String[] opts, int ch)
    {
        kind = k;
        code = c;
        item = it;
        options = opts;
        choice = ch;
    }

    public final void run()
    {
        if(kind == 99)
        {
            GameCanvas.showConfirm("Ban c\u00f3 mu\u1ed1n quay s\u1ed1 m\u00f3n \u0111\u1ed3 n\u00e0y kh\u00f4ng ?", new ConfirmAction(this, item));
            
        } else
        if(code == -1)
            ShopScreen2.buyItem(item);
        else
            GameCanvas.showConfirm(options[choice], new OptionConfirmAction(this, code, kind, choice));
    }

}
