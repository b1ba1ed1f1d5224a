/*
 * Single-line chat box placed above the HUD. A printable key press opens it for a given listener,
 * later keys go to the box, and sending passes the trimmed text to that listener. The static
 * instance and the active flag are shared with other code, which reads active to know whether the
 * box is open.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class ChatInput {

    public static ChatInput instance;
    public static boolean active;

    public InputField textBox;
    private ChatListener listener;
    private final MenuItem sendCommand = new MenuItem("Gửi", null);
    /**
     * The send path and the back-on-empty path both run this command's action to close the box.
     */
    private final MenuItem closeCommand = new MenuItem("Đóng", new ClearInputAction(this));

    public static ChatInput getInstance() {
        if (instance == null) {
            instance = new ChatInput();
        }
        return instance;
    }

    public ChatInput() {
        textBox = new InputField();
        textBox.setFocused(true);
        reset();
    }

    public final void reset() {
        // The box spans the screen width less a 10-pixel margin on each side; call reset again if
        // the screen size or HUD height changes.
        textBox.width = GameCanvas.screenWidth - 20;
        textBox.x = 10;
        textBox.y = GameCanvas.screenHeight - Scene.hudHeight - textBox.height - 6;
    }

    public final void handleKey(int key, ChatListener target) {
        // The box opens only while inactive and only for an ASCII digit (48-57) or a code from 'A'
        // (65) through '~' (126); the opening key is also typed into the box, so it is not lost.
        if (!active && ((key >= 48 && key <= 57) || (key >= 65 && key < 127))) {
            listener = target;
            textBox.setText("");
            textBox.setFocused(true);
            active = true;
            textBox.handleKey(key);
        }
    }

    public final void onKey(int key) {
        textBox.handleKey(key);
    }

    public final void update() {
        textBox.update();
        // Pressed and held state for indices 2, 4, 6 and 8 is cleared on every update while the
        // box runs.
        for (int i = 2; i <= 8; i += 2) {
            GameCanvas.pressedKeys[i] = false;
            GameCanvas.heldKeys[i] = false;
        }
        // -1 stands for no tap, so only a released pointer can match buttons 0 or 2 below.
        int button = GameCanvas.pointerJustReleased ? GameCanvas.layout.hitTestButton() : -1;
        if (GameCanvas.consumeKey(12) || GameCanvas.consumeKey(5) || button == 0) {
            // The text is taken before the close action runs, so nothing that action does to the
            // box can change what is sent; empty or all-whitespace text is not sent.
            String text = textBox.getText().trim();
            closeCommand.action.run();
            if (text.length() > 0 && listener != null) {
                listener.sendChat(text);
            }
        } else if (GameCanvas.consumeKey(13) || button == 2) {
            // Back deletes one character while text remains, and closes the box only once it is
            // empty.
            if (textBox.hasText()) {
                textBox.deleteChar();
            } else {
                closeCommand.action.run();
            }
        }
    }

    public final void draw(Graphics g) {
        GameCanvas.resetClip(g);
        textBox.paint(g);
        GameCanvas.resetClip(g);
        GameCanvas.layout.drawSoftKeyLabels(g, sendCommand, null, textBox.hasText() ? textBox.deleteCommand : closeCommand);
    }
}
