package unnamed;

final class FirstBuyCommand extends MenuItem {
    FirstBuyCommand(WorldScreen owner, String label, Callback action) {
        super(label, action);
    }
}
