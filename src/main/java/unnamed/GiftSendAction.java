/*
 * Opens the owner screen's price dialog for the gift given at construction, passing only its id.
 */
package unnamed;

final class GiftSendAction implements Callback {
    private final WorldScreen owner;
    private final RenderableItem gift;

    GiftSendAction(WorldScreen owner, RenderableItem gift) {
        this.owner = owner;
        this.gift = gift;
    }

    public final void run() {
        owner.openGiftPriceDialog(gift.id);
    }
}
