/*
 * Closes the clothes panel on the shop screen. It sets the center key back to the world menu
 * command and drops the left and right commands.
 */
package unnamed;

final class CloseClothesPanelAction
implements Callback {
    private ShopScreen2 owner;

    CloseClothesPanelAction(ShopScreen2 shopScreen2) {
        this.owner = shopScreen2;
    }

    @Override
    public final void run() {
        this.owner.panelOpen = false;
        this.owner.centerCommand = WorldScreen.getInstance().menuCommand;
        this.owner.rightCommand = null;
        this.owner.leftCommand = null;
        // The stored panel gets enterFullScreen before the reference is cleared, because the
        // handle is needed for that call.
        if (ShopScreen2.getPanel(this.owner) != null) {
            ShopScreen2.getPanel(this.owner).enterFullScreen();
            ShopScreen2.clearPanel(this.owner, null);
        }
    }
}
