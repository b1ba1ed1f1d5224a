/*
 * Callback that opens the action menu while a player is selected on the world screen, else its
 * main menu.
 */
package unnamed;

final class OpenWorldMenuAction implements Callback {
    private final WorldScreen owner;

    OpenWorldMenuAction(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        if (WorldScreen.selectedPlayer != null) {
            owner.buildActionMenu();
        } else {
            owner.buildMainMenu();
        }
    }
}
