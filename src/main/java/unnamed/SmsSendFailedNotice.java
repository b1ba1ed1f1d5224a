/*
 * When run, shows a notice that an SMS could not be sent, with instructions to send it by hand.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class SmsSendFailedNotice implements Callback {
    private final StringTriple pendingSms;

    SmsSendFailedNotice(ShopScreen owner, StringTriple sms) {
        this.pendingSms = sms;
    }

    public final void run() {
        // The message body is pendingSms.second followed directly by the upper-cased login
        // username, and pendingSms.third is given as the recipient.
        GameCanvas.showMessage(new StringBuffer("Không thể gửi tin nhắn. Xin soạn tin: ").append(pendingSms.second).append(LoginScreen.getInstance().username.getText().toUpperCase()).append(" gửi đến ").append(pendingSms.third).toString());
    }
}
