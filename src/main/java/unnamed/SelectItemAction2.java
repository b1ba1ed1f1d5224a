package unnamed;

final class SelectItemAction2
implements Callback {
    private ShopScreen2 owner;

    SelectItemAction2(ShopScreen2 shopScreen2) {
        this.owner = shopScreen2;
    }

    @Override
    public final void run() {
        ShopScreen2.tryBuy(((RenderableItem)this.owner.items.elementAt(ShopScreen2.getSelectedIndex(this.owner))).id);
    }
}
