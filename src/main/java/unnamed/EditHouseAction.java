/*
 * A callback that makes the house editor build its edit menu when chosen.
 */
package unnamed;

final class EditHouseAction
implements Callback {
    private HouseEditor owner;

    EditHouseAction(HouseEditor houseEditor) {
        this.owner = houseEditor;
    }

    @Override
    public final void run() {
        this.owner.buildEditMenu();
    }
}
