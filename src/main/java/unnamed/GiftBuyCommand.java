/*
 * A plain menu item whose label and action pass straight to MenuItem.
 */
package unnamed;

final class GiftBuyCommand extends MenuItem {
    GiftBuyCommand(WorldScreen owner, String label, Callback action) {
        super(label, action);
    }
}
