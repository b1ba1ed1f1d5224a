package unnamed;

final class OptionSelectAction implements Callback {
    private final FriendMenu owner;
    private final int index;

    OptionSelectAction(FriendMenu owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public final void run() {
        owner.openCategory(index);
    }
}
