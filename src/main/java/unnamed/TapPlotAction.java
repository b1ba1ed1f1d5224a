/*
 * Menu callback that hands a plot tap on to its farm screen.
 */
package unnamed;

final class TapPlotAction implements Callback {

    private final FarmScreen owner;

    TapPlotAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.onPlotTapped();
    }
}
