/*
 * Runs once a drop is confirmed. It sends a drop request for one unit of the target's id and
 * removes the owned item from the local inventory. It then closes the menu and rebuilds the player
 * info through the confirming object's WorldScreen.
 */
package unnamed;

import main.GameMidlet;

final class DropChestItemAction
        implements Callback {

    private DropChestItemConfirm confirm;
    private final RenderableItem target;
    private final OwnedItem item;

    DropChestItemAction(DropChestItemConfirm owner, RenderableItem target, OwnedItem item) {
        this.confirm = owner;
        this.target = target;
        this.item = item;
    }

    public final void run() {
        RequestSender.getInstance().sendDrop(target.id, 1);
        GameMidlet.inventory.removeElement(this.item);
        Menu.getInstance().close();
        // The rebuild comes after the removal, so the redrawn info no longer lists the dropped
        // item.
        this.confirm.owner.buildPlayerInfo(GameMidlet.player, GameMidlet.stats);
    }
}
