package unnamed;

final class OpenMessagesAction implements Callback {
    private ItemManager screen;

    OpenMessagesAction(ItemManager screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.openMessages();
    }
}
