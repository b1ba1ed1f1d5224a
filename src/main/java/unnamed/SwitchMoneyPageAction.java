/*
 * Callback that moves the shop screen to its next page through forward.
 */
package unnamed;

final class SwitchMoneyPageAction implements Callback {
    private ShopScreen screen;

    SwitchMoneyPageAction(ShopScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.forward();
    }
}
