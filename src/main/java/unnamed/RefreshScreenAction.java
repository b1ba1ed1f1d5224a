package unnamed;

final class RefreshScreenAction implements Callback {
    private ItemManager screen;

    RefreshScreenAction(ItemManager screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.refresh();
    }
}
