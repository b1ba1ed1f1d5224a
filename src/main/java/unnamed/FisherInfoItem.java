/*
 * A menu item that paints a fisher's profile at fixed screen positions: the avatar, the short
 * name, the level with its progress percent, the number of fish caught and an achievement icon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

final class FisherInfoItem
extends MenuItem {
    private final PlayerCharacter avatar;
    private final byte level;
    private final short achievementId;
    private final int fishCaught;
    private final byte percent;

    @Override
    public final void paint(Graphics g, int x, int y) {
        this.avatar.drawAt(g, 60, 40, false);
        GameCanvas.fontTiny.drawString(g, "T\u00ean: " + this.avatar.shortName, 5, 50, 0);
        // The label comes from statLabels entry 3, so level 5 at 40 percent reads as that label
        // followed by "5 (40%)".
        GameCanvas.fontTiny.drawString(g, TextTables.statLabels[3] + this.level + " (" + this.percent + "%)", 5, 65, 0);
        GameCanvas.fontTiny.drawString(g, "S\u1ed1 c\u00e1 c\u00e2u \u0111\u01b0\u1ee3c: " + this.fishCaught, 5, 80, 0);
        GameCanvas.fontTiny.drawString(g, "Th\u00e0nh t\u00edch: ", 5, 95, 0);
        // An achievementId of -1 means there is no achievement, so only the label is drawn.
        if (this.achievementId != -1) {
            ImageCache.regions[this.achievementId].draw(g, 80, 101, 3);
        }
    }

    FisherInfoItem(FishingScreen screen, String label, Callback callback, PlayerCharacter avatar, byte level, byte percent, int fishCaught, short achievementId) {
        super(label, callback);
        this.avatar = avatar;
        this.level = level;
        this.percent = percent;
        this.fishCaught = fishCaught;
        this.achievementId = achievementId;
    }
}
