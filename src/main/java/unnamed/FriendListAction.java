package unnamed;

final class FriendListAction
implements Callback {
    private HouseEditor owner;

    @Override
    public final void run() {
        this.owner.showSwapMenu();
    }

    FriendListAction(HouseEditor houseEditor) {
        this.owner = houseEditor;
    }
}
