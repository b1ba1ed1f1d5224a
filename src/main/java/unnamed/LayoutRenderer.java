/*
 * Draws the game's cards and shared UI pieces (input fields, rounded frames, tabbed panels,
 * soft-key labels, status icon) and computes soft-key and dialog layout from the screen size. The
 * static block builds the card layout table, loads the field-frame and tile sprite sheets from one
 * packed archive and sets DrawUtil.palette. loadImages must run before any card method, because
 * those read cardImages, the face images and rankGlyphs, which it fills. layoutButtons writes the
 * label positions and offsets in GameCanvas and Scene that drawSoftKeyLabels, drawActionButtons,
 * drawStatusBar and hitTestButton later read.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

// Card and UI rendering helpers
public final class LayoutRenderer {

    // Static layout table: triplets of { image index, x, y } per card layout
    private static byte[][] cardLayouts;

    /**
     * Draws an input box at x,y of size w by h. A selected field gets header frames 2 and 3, a
     * two-pixel top band and a timed mode label. An unselected one gets frames 0 and 1 and
     * one-pixel stripes a pixel narrower. Both then clip to the interior, draw the hint or the
     * text, and add a caret while focused.
     */
    public final void drawTextField(Graphics g, int x, int y, int w, int h, InputField field, boolean selected) {
        if (selected) {
            if (selected) {
                // Draw header frame images
                InputField.frameSheet.drawFrame(2, x + 1, y + 1, 0, g);
                InputField.frameSheet.drawFrame(3, (x + w) - 5, y + 1, 0, g);
                DrawUtil.fillRect(x + 4, y + 1, w - 8, 2, 0x29736B, g);
                // g.fillRect uses whatever color g holds at this point, so this bottom line takes
                // its color from the call just above.
                g.fillRect(x + 4, (y + 18) - 0, w - 8, 2 - 0);
                DrawUtil.fillRect(x + 4, y + 3, w - 8, 1, 0x294644, g);
                DrawUtil.fillRect(x + 4, y + 4, w - 8, 1, 0x4C827D, g);
                DrawUtil.fillRect(x + 4, y + 5, w - 8, 13, 0x5EA09B, g);
                // Label at the right edge, shown for less than two seconds after modeChangeTime
                if ((int) (System.currentTimeMillis() / 1000L) - InputField.modeChangeTime < 2) {
                    int labelWidth = GameCanvas.fontTiny.stringWidth(InputField.modeLabels[InputField.modeIndex]);
                    // The clip is widened to the whole screen so the label box is not cut off. Its
                    // width is the label width plus one, right-aligned 4 pixels inside the field's
                    // right edge.
                    g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    DrawUtil.fillRect((x + w - labelWidth) - 4, y + 4, (labelWidth + 1) - 0, h - 7, 0x88DDCC, g);
                    DrawUtil.fillRect((x + w - labelWidth) - 4, y + 4, (labelWidth + 1) - 0, 1 - 0, 0x55AA99, g);
                    GameCanvas.fontTiny.drawString(g, InputField.modeLabels[InputField.modeIndex], (x + w) - 3, (y + 3) - 0, 1);
                }
            }
        } else {
            // Draw header frame images
            InputField.frameSheet.drawFrame(0, x + 1, y + 1, 0, g);
            InputField.frameSheet.drawFrame(1, (x + w) - 5, y + 1, 0, g);
            DrawUtil.fillRect(x + 4, y + 2, (w - 9) - 0, 1 - 0, 0xA8FAF0, g);
            g.fillRect(x + 4, (y + 18) - 0, (w - 9) - 0, 1 - 0);
            DrawUtil.fillRect(x + 4, y + 3, (w - 9) - 0, 1 - 0, 0x294644, g);
            DrawUtil.fillRect(x + 4, y + 4, (w - 9) - 0, 1 - 0, 0x4C827D, g);
            DrawUtil.fillRect(x + 4, y + 5, (w - 9) - 0, 13 - 0, 0x5EA09B, g);
        }
        // Clips to the interior (3 pixels in from the left, 8 narrower overall, 1 pixel top and
        // bottom), so text shifted by textOffsetX cannot paint over the frame.
        g.setClip(x + 3, (y + 1) - 0, (w - 8) - 0, (h - 2) - 0);
        g.setColor(0);
        if (field.text.equals("")) {
            // The hint is centred vertically with fontMedium's height even though it is drawn in
            // fontTiny, so hint and text share one baseline area.
            GameCanvas.fontTiny.drawString(g, field.hint, ((5 + field.textOffsetX) + x) - 0, y + (((h - GameCanvas.fontMedium.getHeight()) / 2) - 0), 0);
        } else {
            GameCanvas.fontMedium.drawString(g, field.text, ((5 + field.textOffsetX) + x) - 0, ((y + (((h - GameCanvas.fontMedium.getHeight()) / 2) - 0)) + 1) - 0, 0);
        }
        if (field.isFocused()) {
            // The caret shows only in inputState 0, and then either while caretHoldTicks is
            // positive or in the first half of a 10-tick blink cycle. blinkTicks 0 to 4 give
            // (n/5)%2 = 0, so it is visible; 5 to 9 give 1, so it is hidden.
            if ((field.inputState == 0) && ((field.caretHoldTicks > 0) || (((field.blinkTicks / 5) % 2) == 0))) {
                g.setColor(0xffffff);
                // Caret x is the text start plus the width of the text before caretPos, since the
                // -1 and +1 cancel. The caret is one pixel wide, and its height shrinks by 5
                // pixels per SoftKeyScreen.scale step.
                g.fillRect(((((5 + field.textOffsetX) + x) - 0) + GameCanvas.fontMedium.stringWidth(field.text.substring(0, field.caretPos))) - 1 + 1, (y + (((h - InputField.textHeight) / 2) - 0)) + 2, 1 - 0, h - (5 * SoftKeyScreen.scale));
            }
        }
    }

    /**
     * Draws a rounded box from four tileSheet corner frames placed 8 pixels in from each edge,
     * plus filled bands. imgStart picks a group of four consecutive frames: imgStart 1 uses frames
     * 4 to 7. The top band, bottom band and body are filled in fillColor, then one-pixel border
     * lines in borderColor go on the four straight edges.
     */
    public final void drawFrame(Graphics g, int x, int y, int w, int h, int fillColor, int borderColor, int imgStart) {
        tileSheet.drawFrame(0 + (imgStart << 2), x + 0, y + 0, 0, g); // top-left corner
        tileSheet.drawFrame(1 + (imgStart << 2), (x - 0) + w - 8, y + 0, 0, g); // top-right corner
        tileSheet.drawFrame(2 + (imgStart << 2), x + 0, (y - 0) + h - 8, 0, g); // bottom-left corner
        tileSheet.drawFrame(3 + (imgStart << 2), (x - 0) + w - 8, (y - 0) + h - 8, 0, g); // bottom-right corner
        DrawUtil.fillRect((x + 8) - 0, y, (w - 16) - 0, 8 - 0, fillColor, g);
        // The bottom band is 7 pixels tall, and the border line drawn later on the last row
        // completes the 8-pixel height of the corners.
        g.fillRect((x + 8) - 0, ((y + h) - 8) - 0, (w - 16) - 0, 7 - 0);
        g.fillRect(x, (y + 8) - 0, w - 0, (h - 16) - 0);
        DrawUtil.fillRect((x + 8) - 0, y, (w - 16) - 0, 1 - 0, borderColor, g);
        g.fillRect((x + 8) - 0, ((y + h) - 1) - 0, (w - 16) - 0, 1 - 0);
        g.fillRect(x, (y + 8) - 0, 1 - 0, (h - 16) - 0);
        g.fillRect(((x + w) - 1) - 0, (y + 8) - 0, 1 - 0, (h - 16) - 0);
    }

    /**
     * Default frame: palette entries 0 and 1 as fill and border, corner frames 0 to 3.
     */
    public final void drawFrame(Graphics g, int x, int y, int w, int h) {
        drawFrame(g, x, y, w, h, DrawUtil.palette[0], DrawUtil.palette[1], 0);
    }

    /**
     * Draws a row of tabs above a panel and puts the title on the tab at position
     * endIndex-startIndex. Note that h comes before w in the parameters. Each tab drawn advances
     * its frameCounters entry, so every call changes the caller's array.
     */
    public final void drawScrollList(Graphics g, int x, int y, int h, int w, int endIndex, int startIndex, int itemSpacing, int itemWidth, int itemHeight, int currentIndex, int remainingCount, int[] frameCounters, int[] iconIndices, String title) {
        GameCanvas.resetClip(g);
        GameCanvas.layout.drawFrame(g, x, y, w, h, DrawUtil.palette[0], DrawUtil.palette[1], 0);
        int itemIndex = 0;
        int j = startIndex;
        while (j < endIndex) {
            // Counters cycle 1..20 then wrap to 0. Only counts 0 to 5 show the tab's own icon;
            // above 5 it falls back to icon 0. For example a count going from 5 to 6 switches the
            // tab to icon 0, which gives a blink.
            frameCounters[j] = frameCounters[j] + 1;
            if (frameCounters[j] > 20) {
                frameCounters[j] = 0;
            }
            int icon = iconIndices[j];
            if (frameCounters[j] > 5) {
                icon = 0;
            }
            tileSheet.drawFrame(4 + icon, ((x + 3) - 0) + (itemIndex * itemSpacing), (y + 3) - 0, 0, g);
            // The palette pair is picked by icon/2: icons 0 and 1 use entries 2 and 3, icons 2 and
            // 3 use 3 and 4. With the six-entry default palette, icons above 5 would index past
            // its end.
            DrawUtil.fillRect(((x + 11) - 0) + (itemIndex * itemSpacing), (y + 3) - 0, ((itemWidth - 16) - 0) - 0, (itemHeight - 2) - 0, DrawUtil.palette[2 + (icon / 2)], g);
            g.fillRect(((x + 3) - 0) + (itemIndex * itemSpacing), (y + 11) - 0, (itemWidth - 1) - 0, itemHeight - 0);
            DrawUtil.fillRect(((x + 11) - 0) + (itemIndex * itemSpacing), (y + 3) - 0, ((itemWidth - 16) - 0) - 0, 1 - 0, DrawUtil.palette[3 + (icon / 2)], g);
            g.fillRect(((x + 3) - 0) + (itemIndex * itemSpacing), (y + 11) - 0, 1 - 0, (y + itemHeight + 1) - 0);
            g.fillRect(((((x + 2) - 0) + itemWidth) - 0) + (itemIndex * itemSpacing), (y + 11) - 0, 1 - 0, (y + itemHeight + 1) - 0);
            itemIndex++;
            j++;
        }
        // drawEnd limits the right-hand tabs. Once currentIndex reaches remainingCount, the limit
        // becomes startIndex+remainingCount. Example: startIndex 2, remainingCount 3, currentIndex
        // 7 gives drawEnd 5, so tabs 4 down to endIndex are drawn.
        int drawEnd = currentIndex;
        if (currentIndex >= remainingCount) {
            drawEnd = remainingCount + startIndex;
        }
        // This loop runs backwards, so lower-index tabs are painted last and overlap their right
        // neighbours. itemIndex is recomputed from j because the forward loop's counter no longer
        // matches.
        for (j = drawEnd - 1; j >= endIndex; j--) {
            itemIndex = j - startIndex;
            frameCounters[j] = frameCounters[j] + 1;
            if (frameCounters[j] > 20) {
                frameCounters[j] = 0;
            }
            int icon = iconIndices[j];
            if (frameCounters[j] > 5) {
                icon = 0;
            }
            // Only the tab at endIndex also gets the left cap. The other tabs in this loop show
            // just the right cap, frame 5+icon.
            if (j == endIndex) {
                tileSheet.drawFrame(4 + icon, ((x + 3) - 0) + (itemIndex * itemSpacing), (y + 3) - 0, 0, g);
            }
            tileSheet.drawFrame(5 + icon, ((((x + 3) - 0) + itemWidth) - 8) + (itemIndex * itemSpacing), (y + 3) - 0, 0, g);
            DrawUtil.fillRect(((x + 11) - 0) + (itemIndex * itemSpacing), (y + 3) - 0, ((itemWidth - 16) - 0) - 0, (8 - 0) - 0, DrawUtil.palette[2 + (icon / 2)], g);
            g.fillRect(((x + 3) - 0) + (itemIndex * itemSpacing), (y + 11) - 0, (itemWidth - 1) - 0, 15 - 0);
            DrawUtil.fillRect(((x + 11) - 0) + (itemIndex * itemSpacing), (y + 3) - 0, ((itemWidth - 16) - 0) - 0, 1 - 0, DrawUtil.palette[3 + (icon / 2)], g);
            g.fillRect(((x + 3) - 0) + (itemIndex * itemSpacing), (y + 11) - 0, 1 - 0, 20 - 0);
            g.fillRect(((((x + 2) - 0) + itemWidth) - 0) + (itemIndex * itemSpacing), (y + 11) - 0, 1 - 0, 15 - 0);
        }
        // The panel starts at y+itemHeight, over the lower part of the tabs, and uses tile group 1
        // with palette entries 2 and 3.
        GameCanvas.layout.drawFrame(g, ((x + 3) - 0), y + itemHeight, (w - 6) - 0, ((h - itemHeight) - 3) - 0, DrawUtil.palette[2], DrawUtil.palette[3], 1);
        // Fills over the panel's top border under the title tab so that tab appears joined to the
        // panel, then centres the title on it.
        DrawUtil.fillRect((((x + 4) - 0) + ((endIndex - startIndex) * itemSpacing)) - 0, (y + (itemHeight / 2)) - 0, (itemWidth - 2) - 0, itemHeight - 0, DrawUtil.palette[2], g);
        GameCanvas.fontTiny.drawString(g, title, ((((x + 3) - 0) + (itemWidth / 2)) + ((endIndex - startIndex) * itemSpacing)) - 0, ((y + (itemHeight / 2)) - (GameCanvas.fontTiny.getHeight() / 2)) - 0, 2);
    }

    /**
     * Draws the label of each non-null item at its slot's x plus its x offset; the slots are set
     * by layoutButtons. Without the touch overlay the y is fixed at 17 pixels above the screen
     * bottom and the slot's y is ignored.
     */
    public final void drawSoftKeyLabels(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
        if (left != null) {
            GameCanvas.fontSmall.drawString(g, left.label, GameCanvas.labelPositions[0].first + GameCanvas.labelOffsetX[0], GameCanvas.touchOverlayEnabled ? GameCanvas.labelPositions[0].second + GameCanvas.labelOffsetY[0] : GameCanvas.screenHeight - 17, GameCanvas.labelPositions[0].third);
        }
        if (center != null) {
            GameCanvas.fontSmall.drawString(g, center.label, GameCanvas.labelPositions[1].first + GameCanvas.labelOffsetX[1], GameCanvas.touchOverlayEnabled ? GameCanvas.labelPositions[1].second + GameCanvas.labelOffsetY[1] : GameCanvas.screenHeight - 17, GameCanvas.labelPositions[1].third);
        }
        if (right != null) {
            GameCanvas.fontSmall.drawString(g, right.label, GameCanvas.labelPositions[2].first + GameCanvas.labelOffsetX[2], GameCanvas.touchOverlayEnabled ? GameCanvas.labelPositions[2].second + GameCanvas.labelOffsetY[2] : GameCanvas.screenHeight - 17, GameCanvas.labelPositions[2].third);
        }
    }

    /**
     * Draws two fixed labels: one in slot 2, and the other either in slot 0 or, when isRim is set,
     * centred 16 pixels above the bottom, in which case the method returns early.
     */
    public final void drawActionButtons(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.fontSmall.drawString(g, "Kh\u00f4ng", GameCanvas.labelPositions[2].first + GameCanvas.labelOffsetX[2], GameCanvas.touchOverlayEnabled ? GameCanvas.labelPositions[2].second + GameCanvas.labelOffsetY[2] : GameCanvas.screenHeight - 17, GameCanvas.labelPositions[2].third);
        if (GameCanvas.isRim) {
            GameCanvas.fontSmall.drawString(g, "Ch\u1ecdn", GameCanvas.centerX, GameCanvas.screenHeight - 16, 2);
            return;
        }
        GameCanvas.fontSmall.drawString(g, "Ch\u1ecdn", GameCanvas.labelPositions[0].first + GameCanvas.labelOffsetX[0], GameCanvas.touchOverlayEnabled ? GameCanvas.labelPositions[0].second + GameCanvas.labelOffsetY[0] : GameCanvas.screenHeight - 17, GameCanvas.labelPositions[0].third);
    }

    public final void fillBox(Graphics g, int x, int y, int w, int h) {
        DrawUtil.fillBox(g, x, y, w, h);
    }

    /**
     * Face image for drawCardCorner and drawCardFull, filled by loadImages; loadImages also uses
     * it as its "already loaded" test.
     */
    private static Image cardFace;           // card background image
    /**
     * Only two sheets are created, so card.color must be 0 or 1.
     */
    private static SpriteSheet[] rankGlyphs;      // rank glyph sheets, indexed by card color
    /**
     * Face image for drawMiniCard.
     */
    private static Image miniCardFace;
    /**
     * Face image for drawRaisedCardCorner.
     */
    private static Image raisedCardFace;
    /**
     * Fourteen images c0 to c13 from the card archive. Entry 12 is replaced by the composite built
     * in loadImages and is drawn for any card whose value is -1.
     */
    private static Image[] cardImages;
    /**
     * Corner and tab tiles for drawFrame and drawScrollList, loaded once in the static block.
     */
    private static SpriteSheet tileSheet;

    static {
        // Thirteen rows indexed by card.rankOrder[card.rank]. Each row is a run of {image, x, y}
        // triples, 2 to 6 per row, and bytes that are not set stay 0. Row lengths must stay
        // multiples of 3, because drawCardFull steps through a row three bytes at a time.
        byte[][] table = new byte[13][];

        byte[] r2 = new byte[9];
        r2[0] = 4;
        r2[1] = 6;
        r2[2] = 17;
        r2[4] = 27;
        r2[5] = 14;
        r2[7] = 27;
        r2[8] = 36;
        table[0] = r2;

        byte[] r3 = new byte[9];
        r3[0] = 4;
        r3[1] = 6;
        r3[2] = 17;
        r3[4] = 17;
        r3[5] = 13;
        r3[7] = 37;
        r3[8] = 13;
        table[1] = r3;

        byte[] r4 = new byte[12];
        r4[0] = 4;
        r4[1] = 6;
        r4[2] = 17;
        r4[4] = 17;
        r4[5] = 13;
        r4[7] = 37;
        r4[8] = 13;
        r4[10] = 27;
        r4[11] = 36;
        table[2] = r4;

        byte[] r5 = new byte[15];
        r5[0] = 4;
        r5[1] = 6;
        r5[2] = 17;
        r5[4] = 17;
        r5[5] = 13;
        r5[7] = 37;
        r5[8] = 13;
        r5[10] = 17;
        r5[11] = 36;
        r5[13] = 37;
        r5[14] = 36;
        table[3] = r5;

        byte[] r6 = new byte[18];
        r6[0] = 4;
        r6[1] = 6;
        r6[2] = 17;
        r6[4] = 17;
        r6[5] = 13;
        r6[7] = 37;
        r6[8] = 13;
        r6[10] = 17;
        r6[11] = 36;
        r6[13] = 37;
        r6[14] = 36;
        r6[16] = 27;
        r6[17] = 30;
        table[4] = r6;

        byte[] r7 = new byte[15];
        r7[0] = 4;
        r7[1] = 6;
        r7[2] = 17;
        r7[4] = 17;
        r7[5] = 13;
        r7[7] = 37;
        r7[8] = 13;
        r7[10] = 17;
        r7[11] = 28;
        r7[13] = 37;
        r7[14] = 28;
        table[5] = r7;

        byte[] r8 = new byte[18];
        r8[0] = 4;
        r8[1] = 6;
        r8[2] = 17;
        r8[4] = 17;
        r8[5] = 13;
        r8[7] = 37;
        r8[8] = 13;
        r8[10] = 17;
        r8[11] = 28;
        r8[13] = 37;
        r8[14] = 28;
        r8[16] = 27;
        r8[17] = 36;
        table[6] = r8;

        byte[] r9 = new byte[18];
        r9[0] = 4;
        r9[1] = 6;
        r9[2] = 17;
        r9[4] = 17;
        r9[5] = 13;
        r9[7] = 37;
        r9[8] = 13;
        r9[10] = 17;
        r9[11] = 28;
        r9[13] = 37;
        r9[14] = 28;
        r9[16] = 27;
        r9[17] = 20;
        table[7] = r9;

        byte[] r10 = new byte[6];
        r10[0] = 4;
        r10[1] = 6;
        r10[2] = 17;
        r10[3] = 8;
        r10[4] = 27;
        r10[5] = 36;
        table[8] = r10;

        byte[] r11 = new byte[6];
        r11[0] = 4;
        r11[1] = 6;
        r11[2] = 17;
        r11[3] = 9;
        r11[4] = 27;
        r11[5] = 36;
        table[9] = r11;

        byte[] r12 = new byte[6];
        r12[0] = 4;
        r12[1] = 6;
        r12[2] = 17;
        r12[3] = 10;
        r12[4] = 27;
        r12[5] = 36;
        table[10] = r12;

        byte[] r11b = new byte[6];
        r11b[0] = 4;
        r11b[1] = 6;
        r11b[2] = 17;
        r11b[4] = 27;
        r11b[5] = 36;
        table[11] = r11b;

        byte[] r12b = new byte[6];
        r12b[0] = 4;
        r12b[1] = 6;
        r12b[2] = 17;
        r12b[4] = 27;
        r12b[5] = 14;
        table[12] = r12b;

        cardLayouts = table;
        InputField.letterTicks = 0;

        // Open resource pack and load sprite sheets
        PackedResources.open("/effect.av");
        InputField.frameSheet = SpriteSheet.load("tb", 4, 19);
        tileSheet = SpriteSheet.load("round", 8, 8);
        // dispose clears PackedResources.current, so it has to come after both sheets are loaded.
        PackedResources.dispose();

        // Default palette
        DrawUtil.palette = new int[]{6201499, 2378578, 8705740, 2716523, 16701696, 7042560};
    }

    /**
     * Card positions are centres: the image's top-left is placed 27 left and 36 above posX,posY. A
     * value of -1 draws the card-back composite instead of a face.
     */
    public final void drawRaisedCardCorner(Graphics g, Card card) {
        if (card.value == -1) {
            g.drawImage(LayoutRenderer.cardImages[12], card.posX - 27, card.posY - 36, 0); // card-back image
            return;
        }
        g.drawImage(LayoutRenderer.raisedCardFace, card.posX - 27, card.posY - 36, 0);
        drawCardSprites(g, card);
    }

    public final void drawCardCorner(Graphics g, Card card) {
        if (card.value == -1) {
            g.drawImage(LayoutRenderer.cardImages[12], card.posX - 27, card.posY - 36, 0); // card-back image
            return;
        }
        g.drawImage(LayoutRenderer.cardFace, card.posX - 27, card.posY - 36, 0);
        drawCardSprites(g, card);
    }

    // Card render helper: draw the first layout sprite and the rank glyph
    private static void drawCardSprites(Graphics g, Card card) {
        int idx = 0;
        // Reads only the first triple of the card's layout row, bytes 0 to 2.
        while (idx < 2) {
            int sprite;
            // Image index 0 or 4 is shifted by suit: suit 2 with index 4 gives image 6. Then, for
            // layout row 11 with suit 0, image 0 becomes image 11.
            if (((sprite = cardLayouts[card.rankOrder[card.rank]][idx++]) == 0) || (sprite == 4)) {
                sprite += card.suit;
            }
            if ((card.suit == 0) && (card.rankOrder[card.rank] == 11) && (sprite == 0)) {
                sprite = 11;
            }
            byte dx = cardLayouts[card.rankOrder[card.rank]][idx++];
            byte dy = cardLayouts[card.rankOrder[card.rank]][idx++];
            // Anchor 3 is HCENTER|VCENTER, so dx,dy give the centre of the piece relative to the
            // card's top-left.
            g.drawImage(LayoutRenderer.cardImages[sprite], ((card.posX - 27)) + dx, ((card.posY - 36)) + dy, 3);
        }
        // The glyph sheet is chosen by card.color, and the frame index is the layout row number.
        rankGlyphs[card.color].drawFrame(card.rankOrder[card.rank], card.posX - 27 + 5, card.posY - 36 + 7, 0, 3, g);
    }

    /**
     * Draws every triple in the row. Pieces with dy below 30 are drawn a second time with
     * transform 1 (TRANS_MIRROR_ROT180) at the point mirrored through the card centre. Example: dx
     * 17, dy 13 is drawn again at top-left plus 37, 59, that is 54-17 and 72-13.
     */
    public final void drawCardFull(Graphics g, Card card) {
        if (card.value == -1) {
            g.drawImage(LayoutRenderer.cardImages[12], card.posX - 27, card.posY - 36, 0); // card-back image
            return;
        }
        g.drawImage(LayoutRenderer.cardFace, card.posX - 27, card.posY - 36, 0);
        int idx = 0;
        while (idx < LayoutRenderer.cardLayouts[card.rankOrder[card.rank]].length) {
            int sprite;
            if (((sprite = LayoutRenderer.cardLayouts[card.rankOrder[card.rank]][idx++]) == 0) || (sprite == 4)) {
                sprite += card.suit;
            }
            if ((card.suit == 0) && (card.rankOrder[card.rank] == 11) && (sprite == 0)) {
                sprite = 11;
            }
            byte dx = LayoutRenderer.cardLayouts[card.rankOrder[card.rank]][idx++];
            byte dy = LayoutRenderer.cardLayouts[card.rankOrder[card.rank]][idx++];
            g.drawImage(LayoutRenderer.cardImages[sprite], ((card.posX - 27)) + dx, ((card.posY - 36)) + dy, 3);
            if (dy < 30) {
                g.drawRegion(LayoutRenderer.cardImages[sprite], 0, 0, LayoutRenderer.cardImages[sprite].getWidth(), LayoutRenderer.cardImages[sprite].getHeight(), 1, ((card.posX + 27)) - dx, ((card.posY + 36)) - dy, 3);
            }
        }
        rankGlyphs[card.color].drawFrame(card.rankOrder[card.rank], card.posX - 27 + 5, card.posY - 36 + 7, 0, 3, g);
        // The second rank glyph goes near the bottom-right corner, 5 and 7 pixels in, mirroring
        // the top-left one.
        rankGlyphs[card.color].drawFrame(card.rankOrder[card.rank], card.posX + 27 - 5, card.posY + 36 - 7, 3, 3, g);
    }

    /**
     * Compact card: the rank glyph plus images suit+4 and suit, side by side 11 pixels apart, on
     * miniCardFace.
     */
    public final void drawMiniCard(Graphics g, Card card) {
        if (card.value == -1) {
            g.drawImage(LayoutRenderer.cardImages[12], card.posX - 27, card.posY - 36, 0); // card-back image
            return;
        }
        g.drawImage(LayoutRenderer.miniCardFace, card.posX - 27, card.posY - 36, 0);
        rankGlyphs[card.color].drawFrame(card.rankOrder[card.rank], card.posX - 27 + 6, card.posY - 36 + 7, 0, 3, g);
        g.drawImage(LayoutRenderer.cardImages[card.suit + 4], card.posX - 27 + 6, card.posY - 36 + 17, 3);
        g.drawImage(LayoutRenderer.cardImages[card.suit], card.posX - 27 + 17, card.posY - 36 + 17, 3);
    }

    /**
     * Runs at most once: it returns immediately when cardFace is already set. It opens the card
     * archive, loads c0 to c13, rebuilds entry 12, loads both glyph sheets and the three faces,
     * then disposes the archive.
     */
    public final void loadImages() {
        if (LayoutRenderer.cardFace != null) {
            return;
        }
        PackedResources.open("/card.av");
        LayoutRenderer.cardImages = new Image[14];
        LayoutRenderer.rankGlyphs = new SpriteSheet[2];
        int i = 0;
        while (i < 14) {
            LayoutRenderer.cardImages[i] = PackedResources.loadImage(new StringBuffer("c").append(i).toString());
            i++;
        }
        int w = LayoutRenderer.cardImages[12].getWidth();
        int h = LayoutRenderer.cardImages[12].getHeight();
        Image composite;
        Graphics g;
        // Builds a 2w by 2h image with four copies of image 12: unchanged at top-left, transform 2
        // (TRANS_MIRROR) at top-right, transform 1 at bottom-left, and transform 3 (TRANS_ROT180)
        // at bottom-right.
        g = (composite = Image.createImage(w << 1, h << 1)).getGraphics();
        // The background is first filled with a fixed colour. The finished composite is passed
        // through GameUtil.replaceColorWithWhite and then replaces entry 12.
        g.setColor(0xFFF802D8);
        g.fillRect(0, 0, w << 1, h << 1);
        g.drawImage(LayoutRenderer.cardImages[12], 0, 0, 0);
        g.drawRegion(LayoutRenderer.cardImages[12], 0, 0, w, h, 2, w, 0, 0);
        g.drawRegion(LayoutRenderer.cardImages[12], 0, 0, w, h, 1, 0, h, 0);
        g.drawRegion(LayoutRenderer.cardImages[12], 0, 0, w, h, 3, w, h, 0);
        composite = GameUtil.replaceColorWithWhite(composite);
        LayoutRenderer.cardImages[12] = composite;
        LayoutRenderer.rankGlyphs[0] = new SpriteSheet(PackedResources.loadImage("f"), 8, 9);
        LayoutRenderer.rankGlyphs[1] = new SpriteSheet(PackedResources.loadImage("g"), 8, 9);
        LayoutRenderer.cardFace = PackedResources.loadImage("cb");
        LayoutRenderer.raisedCardFace = PackedResources.loadImage("cb1");
        LayoutRenderer.miniCardFace = PackedResources.loadImage("cb2");
        PackedResources.dispose();
    }

    // UI layout computation
    public final void layoutButtons() {
        // Row height is screenHeight/12, clamped to 20..50. It is also forced to 20 when there is
        // no canvas instance or it has no pointer events. A height of 320 gives 26; 200 gives 16,
        // which becomes 20.
        Scene.menuRowHeight = GameCanvas.screenHeight / 12;
        if ((Scene.menuRowHeight < 20) || (GameCanvas.instance == null) || !((Canvas) GameCanvas.instance).hasPointerEvents()) {
            Scene.menuRowHeight = 20;
        }
        if (Scene.menuRowHeight > 50) {
            Scene.menuRowHeight = 50;
        }
        // hudHeight is screenHeight/18, clamped to 18..45: 320 gives 17, raised to 18, and 640
        // gives 35.
        Scene.hudHeight = GameCanvas.screenHeight / 18;
        if (Scene.hudHeight < 18) {
            Scene.hudHeight = 18;
        }
        if (Scene.hudHeight > 45) {
            Scene.hudHeight = 45;
        }
        Scene.softKeyWidth = GameCanvas.screenWidth / 4;
        if (!GameCanvas.touchOverlayEnabled) {
            // Without the overlay, the three slots sit on one bottom row 2 pixels below the HUD
            // top: slot 0 at the left, slot 1 centred, slot 2 at the right. The x offsets put the
            // labels 4 pixels inside the edges or at the slot centre.
            GameCanvas.labelPositions[0] = new Triple(0, GameCanvas.screenHeight - Scene.hudHeight + 2, 0);
            GameCanvas.labelPositions[1] = new Triple(GameCanvas.centerX - (Scene.softKeyWidth / 2), GameCanvas.screenHeight - Scene.hudHeight + 2, 2);
            GameCanvas.labelPositions[2] = new Triple(GameCanvas.screenWidth - Scene.softKeyWidth, GameCanvas.screenHeight - Scene.hudHeight + 2, 1);
            GameCanvas.labelOffsetX[0] = 4;
            GameCanvas.labelOffsetX[1] = Scene.softKeyWidth / 2;
            GameCanvas.labelOffsetX[2] = Scene.softKeyWidth - 4;
            GameCanvas.labelOffsetY[0] = 0;
            GameCanvas.labelOffsetY[1] = 0;
            GameCanvas.labelOffsetY[2] = 0;
            GameCanvas.statusPosition = new Triple(GameCanvas.screenWidth - 2, 1, 1);
        } else {
            // With the overlay, the HUD grows by 15 and all three slots stack in the right
            // quarter: slot 0 at the bottom, slot 1 at the vertical centre, slot 2 at y 2. Each
            // label sits 3 pixels left of the slot's right edge, and the y offsets push slot 0
            // down by hudHeight minus the font height and slot 1 by half of that.
            Scene.hudHeight += 15;
            GameCanvas.labelOffsetX[0] = Scene.softKeyWidth - 3;
            GameCanvas.labelOffsetX[1] = Scene.softKeyWidth - 3;
            GameCanvas.labelOffsetX[2] = Scene.softKeyWidth - 3;
            GameCanvas.labelOffsetY[0] = Scene.hudHeight - GameCanvas.fontSmall.getHeight();
            GameCanvas.labelOffsetY[1] = GameCanvas.labelOffsetY[0] / 2;
            GameCanvas.labelOffsetY[2] = 0;
            GameCanvas.labelPositions[0] = new Triple(GameCanvas.screenWidth - Scene.softKeyWidth, GameCanvas.screenHeight - Scene.hudHeight, 1);
            GameCanvas.labelPositions[1] = new Triple(GameCanvas.screenWidth - Scene.softKeyWidth, GameCanvas.centerY - (Scene.hudHeight / 2), 1);
            GameCanvas.labelPositions[2] = new Triple((GameCanvas.screenWidth - Scene.softKeyWidth) + 2, 2, 1);
            GameCanvas.statusPosition = new Triple(GameCanvas.centerX, 0, 2);
        }
    }

    public final void drawStatusBar(Graphics g) {
        // The icon (anchor 17, centred horizontally and top-aligned) and the statusValue number
        // sit one fontMedium line below statusPosition, with the number 8 pixels per scale step to
        // the icon's left. With the overlay both shift right by 8 pixels per scale step.
        g.drawImage(Scene.iconImage, GameCanvas.statusPosition.first - 8 * SoftKeyScreen.scale + (GameCanvas.touchOverlayEnabled ? 8 * SoftKeyScreen.scale : 0), GameCanvas.statusPosition.second + GameCanvas.fontMedium.getHeight(), 17);
        GameCanvas.fontSmall.drawString(g, new StringBuffer().append(Scene.statusValue).toString(), (GameCanvas.statusPosition.first - 16 * SoftKeyScreen.scale - 2) + (GameCanvas.touchOverlayEnabled ? 8 * SoftKeyScreen.scale : 0), GameCanvas.statusPosition.second + GameCanvas.fontMedium.getHeight() - 2, 1);
    }

    /**
     * Returns the index 0 to 2 of the pressed slot, or -1 if none. Each hit area is softKeyWidth
     * wide and hudHeight+15 tall, starting 15 pixels above the slot's y. Slots are tested in
     * order, so a press in an overlap goes to the lower index.
     */
    public final int hitTestButton() {
        for (int i = 0; i < 3; i++) {
            if (GameCanvas.isPointerPressedIn(GameCanvas.labelPositions[i].first, GameCanvas.labelPositions[i].second - 15, Scene.softKeyWidth, Scene.hudHeight + 15)) return i;
        }
        return -1;
    }

    public final void resetSpacing() {
        SoftKeyScreen.spacing = 5;
    }

    /**
     * Centres a 176 by 140 dialog 5 pixels below the screen centre. When the screen is narrower
     * than 176, the dialog takes the full width and is 100 tall. Fields take x and width from
     * screen.fieldX and fieldWidth, which this method reads but does not set.
     */
    public final void layoutDialog(LoginScreen screen) {
        screen.width = 176;
        screen.height = 140;
        if (screen.width > GameCanvas.screenWidth) {
            screen.width = GameCanvas.screenWidth;
            screen.height = 100;
        }
        screen.x = GameCanvas.centerX - screen.width / 2;
        screen.y = GameCanvas.centerY - screen.height / 2 + 5;
        // Rows are spaced by width/7. With width 176 that is 25, so username is at y+25, password
        // at y+60 and confirmation at y+95.
        screen.username.y = screen.y + screen.width / 7;
        screen.username.x = screen.fieldX;
        screen.username.width = screen.fieldWidth;
        screen.password.y = screen.y + (screen.width / 7 << 1) + 10;
        screen.password.x = screen.fieldX;
        screen.password.width = screen.fieldWidth;
        screen.confirmPassword.y = screen.y + screen.width / 7 * 3 + 20;
        screen.confirmPassword.x = screen.fieldX;
        screen.confirmPassword.width = screen.fieldWidth;
        screen.buttonX = screen.password.x - 40;
        // The button row is at y + 4*(height/7) + 10, so height 140 gives y+90. The button's x is
        // 40 left of the password field.
        screen.buttonY = screen.y + (screen.height / 7 << 2) + 10;
    }

}
