package unnamed;

import main.GameCanvas;

final class UseItemAction
        implements Callback {

    private final SeatInfo item;

    UseItemAction(UseItemConfirm2 owner, SeatInfo item) {
        this.item = item;
    }

    public final void run() {
        RequestSender.getInstance().sendItemAction(item.itemId, (byte) 1);
        GameCanvas.showLoading();
    }
}
