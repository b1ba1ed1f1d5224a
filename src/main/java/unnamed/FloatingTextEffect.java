/*
 * Short-lived text, optionally followed by an icon, that rises one unit per update and removes
 * itself from GameCanvas.effects when its life runs out. Coordinates are unscaled and are
 * multiplied by SoftKeyScreen.scale only when drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class FloatingTextEffect {

    private int x;
    private int y;
    private String text;
    private Image icon;
    private TextRenderer font;
    private int life;

    public FloatingTextEffect(int x, int y, int value, int unused, Image icon, int duration) {
        // Numeric form: positive values get a plus sign, so 5 shows "+5" while 0 shows "0" and -3
        // shows "-3"; it always uses font style 1.
        this(x, y, (value > 0 ? "+" : "") + value, unused, 1, duration);
        this.icon = icon;
    }

    public FloatingTextEffect(int x, int y, String text, int unused, int style, int duration) {
        this.x = x;
        this.y = y;
        this.text = text;
        TextRenderer[] fonts = {GameCanvas.fontTiny, GameCanvas.fontSmall, GameCanvas.fontMedium, GameCanvas.fontLarge, GameCanvas.fontBold, GameCanvas.fontTitle, GameCanvas.fontHeader};
        // Style picks from tiny through header fonts; a style outside 0..6 falls back to index 1.
        font = fonts[style < 0 || style >= fonts.length ? 1 : style];
        // -1 selects the default life of 20 updates.
        life = duration == -1 ? 20 : duration;
    }

    public final void update() {
        y--;
        if (--life <= 0) {
            GameCanvas.effects.removeElement(this);
        }
    }

    public final void draw(Graphics g) {
        int px = x * SoftKeyScreen.scale;
        int py = y * SoftKeyScreen.scale;
        if (icon != null) {
            int w = font.stringWidth(text);
            // Text and icon are placed as a pair around px: the text is shifted left by half the
            // icon width and the icon centred half the text width to the right, with a 1-pixel gap
            // each side.
            font.drawString(g, text, px - icon.getWidth() / 2 - 1, py, 2);
            g.drawImage(icon, px + w / 2 + 1, py, Graphics.TOP | Graphics.HCENTER);
        } else {
            font.drawString(g, text, px, py, 2);
        }
    }
}
