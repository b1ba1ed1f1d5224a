/*
 * Holds one playing card decoded from a single byte. Its four draw methods each hand the card to
 * the shared GameCanvas.layout object, one per drawing style: full, corner, raised corner and
 * mini.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class Card {
    public int suit;
    public int rank;
    public int[] rankOrder;
    public int color;
    public int drawX;
    public int posY;
    public int posX;
    public byte owner;
    public int drawY;
    public byte value;
    public boolean raised;

    /**
     * Decodes the byte as rank * 4 + suit: value 29 gives suit 1, rank 7 and colour 0, because
     * suits 0 and 1 share colour 0. The owner starts at 0.
     */
    public Card(byte value) {
        this.value = value;
        this.owner = 0;
        this.suit = this.value % 4;
        this.rank = this.value / 4;
        this.color = this.suit < 2 ? 0 : 1;
        this.rankOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    }

    public final void drawFront(Graphics g) {
        GameCanvas.layout.drawCardFull(g, this);
    }

    public final void drawCorner(Graphics g) {
        GameCanvas.layout.drawCardCorner(g, this);
    }

    public final void drawRaisedCorner(Graphics g) {
        GameCanvas.layout.drawRaisedCardCorner(g, this);
    }

    public final void drawMini(Graphics g) {
        GameCanvas.layout.drawMiniCard(g, this);
    }

    public Card(byte value, boolean shiftedOrder) {
        this(value);
        // The shifted table moves ranks 0 and 1 to the top positions: rankOrder[0] is 11,
        // rankOrder[1] is 12 and rankOrder[2] is 0.
        if (shiftedOrder) {
            this.rankOrder = new int[]{11, 12, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        }
    }
}
