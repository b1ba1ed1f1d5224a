/*
 * Full-screen list of three on/off options, stored as bytes in options and saved through GameUtil
 * under the name "options". The constructor loads the saved bytes, and apply copies entries 1 and
 * 2 into the static touchEnabled and useWifi flags after the load and after every toggle. Up and
 * down keys or a tap move the highlight, while the select key or a second tap on the same row
 * flips the option. close saves a copy and returns to the scene that was current when open was
 * called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class SettingsScreen extends Scene {

    public static SettingsScreen instance;
    public static boolean touchEnabled;
    public static boolean useWifi;
    private static final String[] LABELS = {"Hiện tên nhân vật", "Bàn phím cảm ứng", "Kết nối Wifi"};

    /**
     * One byte per label, in LABELS order; entry 1 feeds touchEnabled and entry 2 feeds useWifi.
     */
    public byte[] options = {0, 0, 0};
    private Scene previous;
    private int selected;
    private int blockTicks;

    public static SettingsScreen getInstance() {
        if (instance == null) {
            instance = new SettingsScreen();
        }
        return instance;
    }

    public SettingsScreen() {
        byte[] saved = GameUtil.loadRecord("options");
        // Saved bytes are used only when their length matches, so a record of any other size
        // leaves the all-zero defaults in place.
        if (saved != null && saved.length == options.length) {
            options = saved;
        }
        apply();
        leftCommand = new MenuItem("Đổi", new OptionToggle());
        rightCommand = new MenuItem("Đóng", new OptionClose());
    }

    private void apply() {
        touchEnabled = options[1] != 0;
        useWifi = options[2] != 0;
    }

    public final void open() {
        // The caller is remembered only when it is a different scene, so reopening while already
        // shown keeps the first return target.
        if (GameCanvas.currentScene != this) {
            previous = GameCanvas.currentScene;
        }
        enterFullScreen();
    }

    public final void close() {
        // When another scene is current, close opens this screen instead of saving.
        if (GameCanvas.currentScene != this) {
            open();
            return;
        }
        try {
            // The array is cloned before saving, and a failure is only printed, so the screen
            // still goes back afterwards.
            GameUtil.saveRecord("options", (byte[]) options.clone());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previous != null && previous != this) {
            previous.enterFullScreen();
        }
    }

    /**
     * For the next ticks calls to update, pressed keys are cleared instead of handled.
     */
    public final void blockInput(int ticks) {
        blockTicks = ticks;
    }

    public final void delay(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    public final void update() {
        if (blockTicks > 0) {
            blockTicks--;
            GameCanvas.clearPressedKeys();
            return;
        }
        if (GameCanvas.consumeKey(2)) {
            // Adding LABELS.length before subtracting keeps the result non-negative, so up from
            // row 0 gives (0 + 3 - 1) % 3 = 2.
            selected = (selected + LABELS.length - 1) % LABELS.length;
        } else if (GameCanvas.consumeKey(8)) {
            selected = (selected + 1) % LABELS.length;
        } else if (GameCanvas.consumeKey(5)) {
            toggle();
        } else if (GameCanvas.pointerJustReleased) {
            // as ListScreen.tick: a tap chooses the row under it, a tap on the chosen row changes it
            int top = rowTop();
            // Example: with top 100 and row height 20, a tap at y 145 gives (145 - 100) / 20 = row
            // 2.
            int row = (GameCanvas.pointerY - top) / rowHeight();
            // Integer division rounds a tap just above top, such as -5 / 20, to row 0, so the y
            // test rejects it; taps below the last row fail the row test.
            if (GameCanvas.pointerY >= top && row < LABELS.length) {
                GameCanvas.pointerJustReleased = false;
                // The check comes before the assignment, so the first tap on a row selects it and
                // a second tap flips it.
                if (row == selected) {
                    toggle();
                }
                selected = row;
            }
        }
    }

    private static int rowHeight() {
        // paint and the tap test both use this height, so the drawn rows and the hit rows line up.
        return GameCanvas.fontMedium.getHeight() + 6;
    }

    private static int rowTop() {
        // Centres the rows vertically: with centerY 160 and row height 20, top is 160 - 3 * 20 / 2
        // = 130.
        return GameCanvas.centerY - LABELS.length * rowHeight() / 2;
    }

    private void toggle() {
        // Any nonzero loaded value counts as on and flips to 0.
        options[selected] = (byte) (options[selected] == 0 ? 1 : 0);
        apply();
        // Only entry 1, which feeds touchEnabled, asks the canvas to refresh its layout.
        if (selected == 1) {
            GameCanvas.instance.refreshLayout();
        }
    }

    public final void paint(Graphics g) {
        DrawUtil.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0, g);
        int rowHeight = rowHeight();
        int top = rowTop();
        DrawUtil.drawBox(g, 10, top - 10, GameCanvas.screenWidth - 20, LABELS.length * rowHeight + 20);
        for (int i = 0; i < LABELS.length; i++) {
            if (i == selected) {
                DrawUtil.drawHighlight(g, 14, top + i * rowHeight, GameCanvas.screenWidth - 28, rowHeight);
            }
            // names are drawn while options[0] is 0 (PlayerCharacter.draw), so that one reads the other way round
            boolean on = (options[i] != 0) != (i == 0);
            GameCanvas.fontMedium.drawString(g, LABELS[i] + ": " + (on ? "Bật" : "Tắt"), 20, top + i * rowHeight + 3, 0);
        }
        // The soft-key labels are drawn last, on top of the list.
        super.paint(g);
    }

    final class OptionToggle implements Callback {
        public final void run() {
            toggle();
        }
    }

    final class OptionClose implements Callback {
        public final void run() {
            close();
        }
    }
}
