/*
 * A callback that asks the house editor to show its swap menu.
 */
package unnamed;

final class HouseSwapMenuAction
implements Callback {
    private HouseEditor owner;

    @Override
    public final void run() {
        this.owner.showSwapMenu();
    }

    HouseSwapMenuAction(HouseEditor houseEditor) {
        this.owner = houseEditor;
    }
}
