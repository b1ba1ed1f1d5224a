/*
 * Draws, measures and word-wraps text with one of seven preset font and colour styles, which is
 * chosen once in the constructor. wrapText splits the text at newlines and passes each piece to
 * wrapLine, which measures it with the same font.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {

    /**
     * Parallel tables indexed by style 0 to 6; for example, style 4 is medium bold yellow, and any
     * other index throws.
     */
    private static final int[] SIZES = {Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_MEDIUM, Font.SIZE_MEDIUM, Font.SIZE_SMALL, Font.SIZE_SMALL};
    private static final int[] STYLES = {Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_PLAIN, Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_BOLD, Font.STYLE_BOLD};
    private static final int[] COLORS = {0x000000, 0xFFFFFF, 0xFFFFFF, 0x000000, 0xFFFF00, 0xFFFF00, 0xFFFFFF};

    private final Font font;
    private final int color;

    public TextRenderer(int style) {
        font = Font.getFont(Font.FACE_SYSTEM, STYLES[style], SIZES[style]);
        color = COLORS[style];
    }

    public final void drawString(Graphics g, String text, int x, int y, int align) {
        g.setFont(font);
        g.setColor(color);
        // Align 1 means right, 2 means centred and any other value means left; y is always the top
        // edge.
        g.drawString(text, x, y, Graphics.TOP | (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT));
    }

    public final int getHeight() {
        return font.getHeight();
    }

    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }

    /**
     * Because start may equal the length, a trailing newline adds a final empty line: "ab\n" gives
     * "ab" and "". Empty text gives one empty line.
     */
    public final String[] wrapText(String text, int maxWidth) {
        Vector lines = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            wrapLine(text.substring(start, end), maxWidth, lines);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    private void wrapLine(String line, int maxWidth, Vector lines) {
        // Keeps cutting only while more than one character is left and the line is too wide.
        while (line.length() > 1 && font.stringWidth(line) > maxWidth) {
            int cut = line.length() - 1;
            // Finds the longest prefix that fits, but never less than one character, so even a
            // single character that is too wide still moves the loop forward.
            while (cut > 1 && font.substringWidth(line, 0, cut) > maxWidth) {
                cut--;
            }
            // Breaks at the last space at or before cut and drops that space; if there is no such
            // space, or it is at index 0, the word is broken at cut.
            int space = line.lastIndexOf(' ', cut);
            if (space > 0) {
                cut = space;
            }
            lines.addElement(line.substring(0, cut));
            line = line.substring(space > 0 ? cut + 1 : cut);
        }
        // Whatever remains always becomes the final line, even when it is empty.
        lines.addElement(line);
    }
}
