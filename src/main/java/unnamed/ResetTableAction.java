package unnamed;

final class ResetTableAction
implements Callback {
    private ShopScreen2 owner;

    ResetTableAction(ShopScreen2 shopScreen2) {
        this.owner = shopScreen2;
    }

    @Override
    public final void run() {
        this.owner.confirmed = false;
        this.owner.returnItem = FriendMenu.getInstance().menuCommand;
        this.owner.preview = null;
        this.owner.previewItem = null;
        if (ShopScreen2.getPanel(this.owner) != null) {
            ShopScreen2.getPanel(this.owner).close();
            ShopScreen2.clearPanel(this.owner, null);
        }
    }
}
