/*
 * Sends the gift fixed at construction to WorldScreen.selectedPlayer with payment kind 1, where
 * the Luong variant passes 2.
 */
package unnamed;

final class GiftPayXuAction
        implements Callback {

    private final SpriteAnimation gift;

    GiftPayXuAction(WorldScreen owner, SpriteAnimation gift) {
        this.gift = gift;
    }

    public final void run() {
        WorldRequestSender.getInstance().sendGift(WorldScreen.selectedPlayer.id, this.gift.id, 1);
    }
}
