/*
 * Builds one message line that lists the rewards received and shows it through the canvas. One
 * lazily created instance serves all callers.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class RewardDialog {

    private static RewardDialog instance;

    public static RewardDialog getInstance() {
        if (instance == null) {
            instance = new RewardDialog();
        }
        return instance;
    }

    // -64: the list of rewards just received
    public final void show(int targetId, short value, Vector rewards) {
        // Starts with a fixed prefix; when the list is empty, only the prefix is shown.
        StringBuffer text = new StringBuffer("Bạn nhận được:");
        for (int i = 0; i < rewards.size(); i++) {
            RewardEntry reward = (RewardEntry) rewards.elementAt(i);
            // The first reward follows a space and later ones follow a comma and a space: money
            // 500 and then experience 20 give the prefix, then 500 with the coin suffix, a comma,
            // then 20 with the experience suffix.
            text.append(i == 0 ? " " : ", ");
            switch (reward.type) {
                case 1: {
                    RenderableItem item = ImageCache.getItem(reward.itemId);
                    // An item id that is not in the cache falls back to a generic word; the
                    // duration text follows the name.
                    text.append(item != null ? ImageCache.getDisplayName(item) : "vật phẩm").append(" ").append(reward.durationText);
                    break;
                }
                case 2:
                    text.append(GameCanvas.formatNumber(reward.money)).append(" Xu");
                    break;
                case 3:
                    text.append(GameCanvas.formatNumber(reward.experience)).append(" điểm kinh nghiệm");
                    break;
                case 4:
                    text.append(GameCanvas.formatNumber(reward.points)).append(" điểm");
                    break;
                // Unknown types add no text, but the separator before them has already been
                // written.
                default:
                    break;
            }
        }
        GameCanvas.showMessage(text.toString());
    }
}
