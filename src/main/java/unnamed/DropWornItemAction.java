/*
 * Drops a worn item. It sends a drop request for the icon's id, removes the item from the local
 * player's list, closes the menu and rebuilds the player info view through the confirming dialog's
 * outer screen.
 */
package unnamed;

import main.GameMidlet;

final class DropWornItemAction implements Callback {
    private DropWornItemConfirm parent;
    private final RenderableItem icon;
    private final OwnedItem item;

    DropWornItemAction(DropWornItemConfirm parent, RenderableItem p_icon, OwnedItem p_item) {
        icon = p_icon;
        item = p_item;
        this.parent = parent;
    }

    @Override
    public final void run() {
        RequestSender.getInstance().sendDrop(icon.id, 0);
        GameMidlet.player.items.removeElement(item);
        Menu.getInstance().close();
        parent.outer.buildPlayerInfo(GameMidlet.player, GameMidlet.stats);
    }
}
