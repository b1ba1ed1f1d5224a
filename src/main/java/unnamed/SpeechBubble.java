/*
 * Word-wrapped speech bubble drawn above a point, with sprite corners, a pointer image and a frame
 * countdown. The corner sprite and the pointer are loaded once from the packed resource file when
 * the class initialises. setText sizes the bubble and starts the countdown, and update counts it
 * down and reports expiry. paint draws the bubble scaled by the screen scale, except during a room
 * match.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class SpeechBubble {

    private static short cornerSize;
    private int posX;
    private int posY;
    private int width;
    public int height;
    String[] lines;
    private int countdown;
    private static SpriteSheet cornerSprite;
    private static Image pointerImage;

    static {
        PackedResources.open("/main.av");
        cornerSize = 8;
        cornerSprite = SpriteSheet.load("c", cornerSize, cornerSize);
        pointerImage = PackedResources.loadImage("ar");
        PackedResources.dispose();
    }

    public SpeechBubble() {
    }

    public SpeechBubble(int countdown, String msg) {
        setText(countdown, msg);
    }

    public final void setPosition(int x, int y) {
        posX = x;
        // Y is pushed down 20 per extra scale step; e.g. scale 2 adds 20.
        posY = y + (SoftKeyScreen.scale - 1) * 20;
    }

    public final boolean update() {
        if (countdown > 0) {
            countdown--;
        }

        // Returns true once the count reaches zero. A bubble set with 0 expires on the first
        // update, and a negative count never expires.
        if (countdown == 0) {
            return true;
        }

        if (GameCanvas.currentScene instanceof Room) {
            // During a room match the anchor is clamped near the top, left and right edges so the
            // bubble stays on screen.
            if (Room.inMatch || Room.matchRunning) {
                if (posY - height < 0) {
                    posY = 10 + height;
                }

                if (posX - 30 < 0) {
                    posX = 32;
                }

                if (posX + 30 > GameCanvas.screenWidth) {
                    posX = GameCanvas.screenWidth - 40;
                }
            }
        }

        return false;
    }

    public final void setText(int countdown, String msg) {
        width = 80 * SoftKeyScreen.scale;
        lines = GameCanvas.fontLarge.wrapText(msg, width - 25);
        // Height is line count times font height plus 8 padding; e.g. 3 lines of 12 give 44, and
        // never less than two corners.
        height = GameCanvas.fontLarge.getHeight() * lines.length + 4 + 4;

        if (height < cornerSize << 1) {
            height = cornerSize << 1;
        }

        // A single line shrinks the width to its text plus 20, then the 30-per-scale minimum is
        // applied.
        if (lines.length == 1) {
            width = GameCanvas.fontLarge.stringWidth(lines[0]) + 20;
        }

        if (width < 30 * SoftKeyScreen.scale) {
            width = 30 * SoftKeyScreen.scale;
        }

        this.countdown = countdown;
    }

    public final void paint(Graphics g) {
        int s = SoftKeyScreen.scale;
        if (GameCanvas.currentScene == Room.current && (Room.inMatch || Room.matchRunning)) {
            s = 1;
        }

        int x = posX * s - width / 2;
        int y = (posY - height - 4) * s;
        int w = width;
        int h = height;

        cornerSprite.drawFrame(0, x, y, 0, g);
        cornerSprite.drawFrame(1, x + w - cornerSize, y, 0, g);
        cornerSprite.drawFrame(3, x, y + h - cornerSize, 0, g);
        cornerSprite.drawFrame(2, x + w - cornerSize, y + h - cornerSize, 0, g);

        g.setColor(16777215);
        g.fillRect(x + cornerSize, y, w - (cornerSize << 1), cornerSize);
        g.fillRect(x + cornerSize, y + h - cornerSize, w - (cornerSize << 1), cornerSize - 1);
        // White fill covers the strips between the corners and then the full-width middle band;
        // the bottom strip stops one pixel short for the border.
        g.fillRect(x, y + cornerSize, w, h - (cornerSize << 1));

        g.setColor(1);
        g.fillRect(x + cornerSize, y, w - (cornerSize << 1), 1);
        g.fillRect(x + cornerSize, y + h - 1, w - (cornerSize << 1), 1);
        g.fillRect(x, y + cornerSize, 1, h - (cornerSize << 1));
        g.fillRect(x + w - 1, y + cornerSize, 1, h - (cornerSize << 1));

        g.drawImage(pointerImage, posX * s, (posY - 5) * s - (height - 1) * (s - 1), Graphics.TOP | Graphics.HCENTER);
        
        for (int i = 0; i < lines.length; i++) {
            // The text x reduces to posX times the scale; each line is offset so the block is
            // centred vertically in the bubble.
            GameCanvas.fontLarge.drawString(g, lines[i], posX * s - width / 2 + width / 2, (posY - height - 4) * s + i * GameCanvas.fontLarge.getHeight() + height / 2 - lines.length * GameCanvas.fontLarge.getHeight() / 2, 2);
        }
    }
}
