/*
 * The base for full-screen scenes, where subclasses supply update and may override the key, cell
 * and overlay hooks. enterFullScreen makes a scene GameCanvas.currentScene. paint draws the
 * soft-key frame unless something is layered on top, then a status text, the status bar while
 * overlayTicks is positive, and any overlay image. The static images are shared by all scenes, and
 * buildBackground fills one screen-sized image so that drawCachedBackground can blit it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.GameCanvas;

public abstract class Scene
extends SoftKeyScreen {
    public static Image bannerImage;
    /**
     * Tiny-font height plus 6 pixels.
     */
    protected static final int lineHeight = GameCanvas.fontTiny.getHeight() + 6;
    public static Image cachedBackground;
    public static Image tileImage;
    public static Image iconImage;
    public static Image overlayImage;
    public int cellIndex = 0;
    public static int overlayTicks = 0;
    public static int statusValue;
    public static int hudHeight = 20;
    public static int softKeyWidth;
    public static int menuRowHeight;
    public boolean scrollDragging;

    /**
     * The default only records the index and ignores fire.
     */
    public void selectCell(int index, boolean fire) {
        this.cellIndex = index;
    }

    public void setScrollDragging(boolean dragging) {
        this.scrollDragging = dragging;
    }

    public abstract void update();

    public void onKey(int keyCode) {
    }

    public void enterFullScreen() {
        // Pressed keys are cleared first so that a key still held from the previous scene does not
        // reach this one.
        GameCanvas.clearPressedKeys();
        GameCanvas.currentScene = this;
        ((Canvas) GameCanvas.instance).setFullScreenMode(true);
    }

    public void paint(Graphics g) {
        // When a carousel menu, popup, screen or chat input is open, only the clip is reset and
        // the SoftKeyScreen frame is not painted.
        if (GameCanvas.carouselMenu.open || GameCanvas.popup != null || GameCanvas.screen != null || ChatInput.active) {
            GameCanvas.resetClip(g);
        } else {
            super.paint(g);
        }
        // When disconnected it shows a fixed label; when connected it shows the total bytes sent
        // plus received.
        if (!ServerConnection.getInstance().isConnected()) {
            GameCanvas.fontMedium.drawString(g, "1.7.2", GameCanvas.statusPosition.first, GameCanvas.statusPosition.second, GameCanvas.statusPosition.third);
        } else {
            GameCanvas.fontMedium.drawString(g, "" + (ServerConnection.getInstance().bytesSent + ServerConnection.getInstance().bytesReceived), GameCanvas.statusPosition.first, GameCanvas.statusPosition.second, GameCanvas.statusPosition.third);
        }
        if (overlayTicks > 0) {
            GameCanvas.layout.drawStatusBar(g);
        }
        if (overlayImage != null) {
            g.drawImage(overlayImage, 20 * scale, 1, 0);
        }
    }

    public void paintOverlay(Graphics g) {
    }

    public static void drawBackground(Graphics g) {
        // Tiles 64x24 cells with one extra row and column to cover the remainder, so a 240x320
        // screen gets 5 columns and 14 rows.
        for (int row = 0; row < GameCanvas.screenHeight / 24 + 1; ++row) {
            for (int col = 0; col < GameCanvas.screenWidth / 64 + 1; ++col) {
                g.drawImage(tileImage, col << 6, row * 24, 0);
            }
        }
    }

    public final void drawCachedBackground(Graphics g) {
        if (cachedBackground == null) {
            Scene.buildBackground();
        }
        g.drawImage(cachedBackground, 0, 0, 0);
    }

    public static void buildBackground() {
        // The image is created once at the screen size, but the tiles and squares are redrawn on
        // every call.
        if (cachedBackground == null) {
            cachedBackground = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        Graphics g = cachedBackground.getGraphics();
        Scene.drawBackground(g);
        int offset = 0;
        // A tenth of the larger screen side, used both as the number of squares and as the gap
        // between them: 240x320 gives 32 squares at offsets 0, 32, 64 and so on.
        int step = GameCanvas.screenWidth < GameCanvas.screenHeight ? GameCanvas.screenHeight / 10 : GameCanvas.screenWidth / 10;
        // concentric two-coloured squares around the screen centre
        for (int i = 0; i < step; ++i) {
            offset = i * step;
            g.setColor(6629892);
            // The two outlines are offset by one pixel, the first to the left and the second
            // downward, so both colours show as a double edge.
            g.drawRect(GameCanvas.centerX - offset - 1, GameCanvas.centerY - offset, offset << 1, offset << 1);
            g.setColor(13399567);
            g.drawRect(GameCanvas.centerX - offset, GameCanvas.centerY - offset + 1, offset << 1, offset << 1);
        }
    }

    public Scene() {
    }
}
