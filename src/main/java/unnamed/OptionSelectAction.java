/*
 * Callback that opens, on its world screen, the category at its stored index.
 */
package unnamed;

final class OptionSelectAction implements Callback {
    private final WorldScreen owner;
    private final int index;

    OptionSelectAction(WorldScreen owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public final void run() {
        owner.openCategory(index);
    }
}
