package unnamed;

final class FirstBuyCommand extends MenuItem {
    FirstBuyCommand(FriendMenu owner, String label, Callback action) {
        super(label, action);
    }
}
