package unnamed;

import main.GameMidlet;

final class DropItemAction
        implements Callback {

    private DropItemConfirm confirm;
    private final RenderableItem target;
    private final OwnedItem item;

    DropItemAction(DropItemConfirm owner, RenderableItem target, OwnedItem item) {
        this.confirm = owner;
        this.target = target;
        this.item = item;
    }

    public final void run() {
        RequestSender.getInstance().sendDrop(target.id, 1);
        GameMidlet.inventory.removeElement(this.item);
        Menu.getInstance().close();
        this.confirm.owner.buildPlayerInfo(GameMidlet.player, GameMidlet.stats);
    }
}
