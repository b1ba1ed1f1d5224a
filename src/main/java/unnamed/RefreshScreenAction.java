/*
 * Callback that makes the place picker it was given refresh its contents.
 */
package unnamed;

final class RefreshScreenAction implements Callback {
    private PlacePicker screen;

    RefreshScreenAction(PlacePicker screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.refresh();
    }
}
