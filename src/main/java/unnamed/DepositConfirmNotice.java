/*
 * Shows one fixed GameCanvas message when run, confirming a deposit and stating how often deposits
 * are allowed.
 */
package unnamed;

import main.GameCanvas;

final class DepositConfirmNotice implements Callback {
    DepositConfirmNotice(ShopScreen owner) {
    }

    public final void run() {
        GameCanvas.showMessage("Đã nạp tiền xong. Xin chờ tin nhắn xác nhận. Lưu ý bạn chỉ nạp được 3 lần trong 5 phút và ít hơn 10 lần trong 1 ngày.");
    }
}
