package unnamed;

final class RefreshAction3
implements Callback {
    private ShopScreen2 owner;

    RefreshAction3(ShopScreen2 shopScreen2) {
        this.owner = shopScreen2;
    }

    @Override
    public final void run() {
        this.owner.refresh();
    }
}
