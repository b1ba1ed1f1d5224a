/*
 * Sends a farm item purchase with payment code 1, against 2 in BuyFarmItemLuongAction; the id and
 * index are narrowed to short and byte, so larger values wrap.
 */
package unnamed;

final class BuyFarmItemXuAction implements Callback {

    private final int itemId;
    private final int selected;
    private final int price;

    BuyFarmItemXuAction(FarmScreen owner, int itemId, int selected, int price) {
        this.itemId = itemId;
        this.selected = selected;
        this.price = price;
    }

    public final void run() {
        FarmPacketSender.getInstance().sendBuyItem((short) itemId, (byte) selected, 1, price);
    }
}
