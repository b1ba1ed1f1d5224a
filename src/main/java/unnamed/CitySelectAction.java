package unnamed;

// choice in the server's -59 menu, sent back with the menu's id and type
final class CitySelectAction implements Callback {
    private final int menuId;
    private final byte type;
    private final int index;

    CitySelectAction(CityListHandler owner, int menuId, byte type, int index) {
        this.menuId = menuId;
        this.type = type;
        this.index = index;
    }

    public final void run() {
        // The last argument is always -1 here, and the owner is not kept.
        RequestSender.getInstance().request(this.menuId, this.type, this.index, (byte) -1);
    }
}
