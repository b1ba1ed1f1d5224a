/*
 * A single-line text field for keypad and pointer input. On digit keys, handleKey types letters by
 * multi-tap: the first press inserts a letter and leaves it pending, repeats of the same key
 * replace it, and commit closes it. update runs each frame; it counts the pending letter down,
 * commits it when time runs out, and scrolls the text so the caret stays visible. The case mode
 * and the letter timer are static, so every field shares them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class InputField {

    public static SpriteSheet frameSheet;
    /**
     * Labels for modeIndex: 0 lower case, 1 first letter capitalised, 2 upper case, 3 digits; '#'
     * cycles through them in this order.
     */
    public static String[] modeLabels = {"abc", "Abc", "ABC", "123"};
    public static int modeIndex;
    public static int modeChangeTime;
    public static int textHeight;
    public static int letterTicks;
    private static int keypad;
    private static boolean numberKeysFree;
    /**
     * Letters per digit key, indexed by key code minus 48; the first tap gives the first character
     * and each repeat moves one along, wrapping to the start.
     */
    private static final String[] KEY_CHARS = {" 0", ".,?!1@'-_", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};

    public int x;
    public int y;
    public int width;
    public int height = 20;
    public String text = "";
    public String hint = "";
    public int textOffsetX;
    /**
     * 1 while a multi-tap letter is still open for replacement, 0 after commit.
     */
    public int inputState;
    public int caretHoldTicks;
    public int blinkTicks;
    public int caretPos;
    public MenuItem deleteCommand;
    private boolean focused;
    private boolean numeric;
    private int lastKey;
    private int tapIndex;

    public InputField() {
        textHeight = GameCanvas.fontMedium.getHeight();
        deleteCommand = new MenuItem("Xóa", new DeleteCharAction(this));
    }

    public static void setKeypad(int mode) {
        keypad = mode;
    }

    public static void setNumberKeysFree(boolean free) {
        numberKeysFree = free;
    }

    public final boolean isFocused() {
        return focused;
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
        commit();
    }

    public final void setInputMode(int mode) {
        // Mode 1 makes the field digits-only and shows the 123 label; any other mode makes it a
        // text field starting in lower case.
        numeric = mode == 1;
        modeIndex = numeric ? 3 : 0;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
        caretPos = text.length();
        commit();
    }

    public final boolean hasText() {
        return text.length() > 0;
    }

    public final void deleteChar() {
        commit();
        if (caretPos > 0) {
            text = text.substring(0, caretPos - 1) + text.substring(caretPos);
            caretPos--;
            caretHoldTicks = 5;
        }
    }

    private void commit() {
        lastKey = 0;
        letterTicks = 0;
        inputState = 0;
    }

    private void insert(char c) {
        text = text.substring(0, caretPos) + c + text.substring(caretPos);
        caretPos++;
        caretHoldTicks = 5;
    }

    // pos: where the letter stands in the text
    private char applyCase(char c, int pos) {
        // Mode 2 upper-cases every letter, mode 1 only the one at position 0, so typing abc in
        // mode 1 gives Abc.
        if (modeIndex == 2 || (modeIndex == 1 && pos == 0)) {
            return Character.toUpperCase(c);
        }
        return c;
    }

    public final void handleKey(int keyCode) {
        if (!focused) {
            return;
        }
        // Key 35 is '#': it cycles the case mode in text fields and records the second of the
        // change; in a numeric field it matches no branch and is ignored.
        if (keyCode == 35 && !numeric) {
            commit();
            modeIndex = (modeIndex + 1) % modeLabels.length;
            modeChangeTime = (int) (System.currentTimeMillis() / 1000L);
        } else if (keyCode == -8 || keyCode == 8) {
            deleteChar();
        } else if (keyCode == -3 || keyCode == -4) {
            commit();
            // -3 moves the caret left and -4 right, clamped to 0..text.length().
            caretPos += keyCode == -3 ? -1 : 1;
            caretPos = caretPos < 0 ? 0 : caretPos > text.length() ? text.length() : caretPos;
        } else if (keyCode >= 48 && keyCode <= 57) {
            if (numeric || modeIndex == 3) {
                commit();
                insert((char) keyCode);
            } else if (keyCode == lastKey && inputState == 1) {
                String chars = KEY_CHARS[keyCode - 48];
                tapIndex = (tapIndex + 1) % chars.length();
                text = text.substring(0, caretPos - 1) + applyCase(chars.charAt(tapIndex), caretPos - 1) + text.substring(caretPos);
                letterTicks = 10;
            } else {
                commit();
                tapIndex = 0;
                insert(applyCase(KEY_CHARS[keyCode - 48].charAt(0), caretPos));
                lastKey = keyCode;
                inputState = 1;
                letterTicks = 10;
            }
        } else if (keyCode >= 32 && keyCode < 127 && keyCode != 35 && keyCode != 42 && (!numeric || (keyCode >= 48 && keyCode <= 57))) {
            commit();
            insert((char) keyCode);
        }
    }

    public final void update() {
        blinkTicks++;
        if (caretHoldTicks > 0) {
            caretHoldTicks--;
        }
        // the letter's time runs out once a frame, counted by the field that is typing it (letterTicks is shared)
        if (letterTicks > 0 && inputState == 1 && --letterTicks == 0) {
            commit();
        }
        // Keeps the caret inside the field less a 12-pixel margin: with width 100 and caretX 95
        // the text shifts left by 7; a negative caretX shifts it right by that amount.
        int caretX = GameCanvas.fontMedium.stringWidth(text.substring(0, caretPos)) + textOffsetX;
        if (caretX > width - 12) {
            textOffsetX -= caretX - (width - 12);
        } else if (caretX < 0) {
            textOffsetX -= caretX;
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.layout.drawTextField(g, x, y, width, height, this, focused);
    }
}
