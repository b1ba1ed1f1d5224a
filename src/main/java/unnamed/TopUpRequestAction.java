package unnamed;

import main.GameCanvas;

/** The hub's "Nạp tiền": asks the server for the money screen (its answer -23 opens ShopScreen). */
final class TopUpRequestAction implements Callback {
    public final void run() {
        // The loading view stays until the answer replaces it. Request 6 carries no payload.
        GameCanvas.showLoading();
        RequestSender.getInstance().request((byte) 6, null);
    }
}
