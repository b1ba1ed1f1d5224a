package unnamed;

final class OpenBoardAction implements Callback {
    private final WorldScreen owner;

    OpenBoardAction(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.openGiftShop();
    }
}
