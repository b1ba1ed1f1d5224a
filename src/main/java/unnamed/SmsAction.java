/*
 * Callback that puts the stored game ID into the login username field and tells the player to wait
 * for the reply, then log in with that ID.
 */
package unnamed;

import main.GameCanvas;

final class SmsAction implements Callback {
    private final String gameId;

    SmsAction(CityListHandler owner, String syntax, String gameId, String number) {
        this.gameId = gameId;
    }

    public final void run() {
        LoginScreen.getInstance().username.setText(this.gameId);
        GameCanvas.showMessage("Đã gửi tin nhắn đăng ký. Xin chờ tin nhắn trả lời rồi đăng nhập bằng Game ID " + this.gameId + ".");
    }
}
