/*
 * Panel and widget drawing helpers that share the static palette. Entries 0 and 1 feed frame
 * colours and 1 the arrows and empty bars, 2 fills boxes and highlights, 3 the title bar, and 4
 * the highlight border. palette must be assigned before any of these run. The singleton also
 * describes one panel centred on the canvas: init sets its title, size and frame style and centres
 * it, setCaption adds an optional line, and paint draws frame, title bar and caption. Small sizes
 * grow with SoftKeyScreen.scale.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class DrawUtil {

    public static DrawUtil instance;
    public static int[] palette;
    public static int headerHeight = 20;

    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    private String title = "";
    private int style;
    private String caption;
    private int captionX;
    private int captionY;
    private int captionAlign;

    public static DrawUtil getInstance() {
        if (instance == null) {
            instance = new DrawUtil();
        }
        return instance;
    }

    public static void fillRect(int x, int y, int w, int h, int rgb, Graphics g) {
        g.setColor(rgb);
        g.fillRect(x, y, w, h);
    }

    public static void drawBox(Graphics g, int x, int y, int w, int h) {
        GameCanvas.layout.drawFrame(g, x, y, w, h, palette[0], palette[1], 0);
    }

    /**
     * Draws a left-pointing triangle with its tip at x and a right-pointing one with its tip at x
     * + w, each size = 3*scale wide; column i spans y+size-i to y+size+i, so the base is 2*size+1
     * tall.
     */
    public static void drawArrows(Graphics g, int x, int y, int w) {
        int size = 3 * SoftKeyScreen.scale;
        g.setColor(palette[1]);
        for (int i = 0; i <= size; i++) {
            g.drawLine(x + i, y + size - i, x + i, y + size + i);
            g.drawLine(x + w - i, y + size - i, x + w - i, y + size + i);
        }
    }

    public static void drawHighlight(Graphics g, int x, int y, int w, int h) {
        fillRect(x, y, w, h, palette[2], g);
        g.setColor(palette[4]);
        // w - 1 and h - 1 because drawRect covers one pixel more than its size, which keeps the
        // border inside the filled box.
        g.drawRect(x, y, w - 1, h - 1);
    }

    public static void fillBox(Graphics g, int x, int y, int w, int h) {
        fillRect(x, y, w, h, palette[2], g);
    }

    public static void drawProgress(int x, int y, int value, int max, int rgb, Graphics g) {
        fillRect(x, y, max, 4 * SoftKeyScreen.scale, palette[1], g);
        // The bar is max pixels wide and the value is clamped to it: value 30 of max 20 fills all
        // 20 pixels.
        fillRect(x, y, value > max ? max : value, 4 * SoftKeyScreen.scale, rgb, g);
    }

    public final void init(String title, int w, int h, int style) {
        this.title = title;
        this.style = style;
        caption = null;
        panelWidth = w;
        panelHeight = h;
        recenter();
    }

    /**
     * Origin comes from the canvas centre, so call this again after the screen changes; a 100-wide
     * panel on centre x 120 starts at 70.
     */
    public final void recenter() {
        panelX = GameCanvas.centerX - panelWidth / 2;
        panelY = GameCanvas.centerY - panelHeight / 2;
    }

    public final void setCaption(String text, int x, int y, int align) {
        caption = text;
        captionX = x;
        captionY = y;
        captionAlign = align;
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.layout.drawFrame(g, panelX, panelY, panelWidth, panelHeight, palette[0], palette[1], style);
        // Title bar inset 4 pixels inside the frame and headerHeight - 4 tall.
        fillRect(panelX + 4, panelY + 4, panelWidth - 8, headerHeight - 4, palette[3], g);
        // The vertical offset centres the font in the header: header 20 and font height 12 put the
        // text at panelY + 6.
        GameCanvas.fontSmall.drawString(g, title, panelX + panelWidth / 2, panelY + 2 + (headerHeight - GameCanvas.fontSmall.getHeight()) / 2, 2);
        if (caption != null) {
            GameCanvas.fontTiny.drawString(g, caption, captionX, captionY, captionAlign);
        }
    }
}
