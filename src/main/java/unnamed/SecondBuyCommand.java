package unnamed;

final class SecondBuyCommand extends MenuItem {
    SecondBuyCommand(FriendMenu owner, String label, Callback action) {
        super(label, action);
    }
}
