/*
 * Sends the gift fixed at construction to WorldScreen.selectedPlayer with payment kind 2, where
 * the Xu variant passes 1.
 */
package unnamed;

final class GiftPayLuongAction
        implements Callback {

    private final SpriteAnimation gift;

    GiftPayLuongAction(WorldScreen owner, SpriteAnimation gift) {
        this.gift = gift;
    }

    public final void run() {
        WorldRequestSender.getInstance().sendGift(WorldScreen.selectedPlayer.id, this.gift.id, 2);
    }
}
