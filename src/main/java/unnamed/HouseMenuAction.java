/*
 * A callback that makes the house editor build its main menu.
 */
package unnamed;

final class HouseMenuAction
implements Callback {
    private HouseEditor owner;

    HouseMenuAction(HouseEditor houseEditor) {
        this.owner = houseEditor;
    }

    @Override
    public final void run() {
        this.owner.buildMainMenu();
    }
}
