package unnamed;

final class ShopMenuAction
implements Callback {
    private HouseEditor owner;

    ShopMenuAction(HouseEditor houseEditor) {
        this.owner = houseEditor;
    }

    @Override
    public final void run() {
        this.owner.buildEditMenu();
    }
}
