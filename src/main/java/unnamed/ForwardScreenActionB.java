package unnamed;

final class ForwardScreenActionB implements Callback {
    private ShopScreen screen;

    ForwardScreenActionB(ShopScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.forward();
    }
}
