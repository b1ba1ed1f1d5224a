package unnamed;

final class FriendListAction
implements Callback {
    private HouseEditor owner;

    @Override
    public final void run() {
        this.owner.showFriendList();
    }

    FriendListAction(HouseEditor houseEditor) {
        this.owner = houseEditor;
    }
}
