/*
 * Callback that builds the options menu of its world screen.
 */
package unnamed;

final class OptionsMenuAction implements Callback {
    private final WorldScreen owner;

    OptionsMenuAction(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.buildOptionsMenu();
    }
}
