package unnamed;

final class ForwardScreenAction implements Callback {
    private ItemManager screen;

    ForwardScreenAction(ItemManager screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.openMessages();
    }
}
