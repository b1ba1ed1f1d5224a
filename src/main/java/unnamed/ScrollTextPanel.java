/*
 * Singleton panel that lays out marked-up text and images and scrolls them by keys or pointer
 * drags. setContent splits content on "µ" into alternating text and image pieces; text goes
 * through parseLines, parseSegments and addTextLines into wrapped ScrollItem rows at growing
 * lineY, images become ImageItems below the current row. It then narrows the panel to fit and
 * computes maxScroll. update turns drags, taps and held keys into targetScroll and eases
 * scrollOffset toward it; paint clips to the panel body and draws the visible rows and images. The
 * scroll state lives in static fields.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class ScrollTextPanel extends AbstractScreen {

    public static ScrollTextPanel instance;
    private int marginX;
    private int centerOffset;
    private int marginY;
    private int viewWidth;
    private int viewHeight;
    public Vector lines = new Vector();
    public Vector imageItems = new Vector();
    private Hashtable imageMap;
    private String title = "";
    private String content = "";
    /**
     * Row that key scrolling centres on; taps also set it.
     */
    private int scrollIndex;
    private int textX = 5;
    private int lineY = 5;
    private static int targetScroll;
    private static int scrollOffset;
    private static int scrollVelocity;
    private static int scrollDelta;
    private static int maxScroll;
    private static int bounceOffset;
    /**
     * Starts at 14 until the constructor replaces it with the large font's height; rows of both
     * fonts use it.
     */
    private static int lineHeight = 14;
    private DrawUtil layout;
    /**
     * Widest wrapped row since setContent cleared it; used to narrow the panel.
     */
    private int maxLineWidth;
    private int dragStartScroll;
    private boolean dragging;

    public static ScrollTextPanel getInstance() {
        if (instance == null) {
            instance = new ScrollTextPanel();
        }

        return instance;
    }

    public ScrollTextPanel() {
        maxLineWidth = 0;
        dragStartScroll = 0;
        dragging = false;
        this.computeBounds();
        this.rightCommand = new MenuItem("Đóng", new CloseTextPanelAction(this));
        lineHeight = GameCanvas.fontLarge.getHeight();
    }

    private void computeBounds() {
        this.marginX = 10;
        this.marginY = 10;
        this.viewWidth = GameCanvas.screenWidth - 20;
        this.viewHeight = GameCanvas.screenHeight - 25 - Scene.hudHeight;
    }

    public final void relayout() {
        // Bounds are recomputed first because setContent may have narrowed viewWidth and
        // viewHeight for the old content; replaying the stored arguments redoes the whole layout.
        this.computeBounds();
        this.setContent(this.imageMap, this.title, this.content);
    }

    private void parseLines(String text) {
        int sep;
        // Text before the first "Ę" is normal; text after it up to the next newline is one heading
        // run, and the rest is parsed again, so each line holds at most one heading.
        if ((sep = text.indexOf("Ę")) != -1) {
            this.parseSegments(text.substring(0, sep), "");
            String rest;
            if ((sep = (rest = text.substring(sep + 1)).indexOf("\n")) != -1) {
                this.parseSegments(rest.substring(0, sep), "Ę");
                this.parseLines(rest.substring(sep + 1));
            } else {
                this.parseSegments(rest, "Ę");
            }
        } else {
            this.parseSegments(text, "");
        }
    }

    private void parseSegments(String text, String prefix) {
        if (text.equals("")) {
            return;
        }

        int sep;
        // A "ę" must be followed by one decimal digit, the alignment for the text after it up to
        // the newline; text before it uses 0, and later lines start at 0 again unless they hold
        // another "ę".
        if ((sep = text.indexOf("ę")) != -1) {
            String head;
            if (!(head = text.substring(0, sep)).equals("")) {
                this.addTextLines(head, prefix, 0);
            }

            head = text.substring(sep + 1, sep + 2);
            int align = Integer.parseInt(head);
            String rest;
            if ((sep = (rest = text.substring(sep + 2, text.length())).indexOf("\n")) != -1) {
                this.addTextLines(rest.substring(0, sep), prefix, align);
                this.parseSegments(rest.substring(sep + 1), prefix);
            } else {
                this.addTextLines(rest, prefix, align);
            }
        } else {
            this.addTextLines(text, prefix, 0);
        }
    }

    private void addTextLines(String text, String prefix, int align) {
        boolean isHeading = false;
        String[] wrapped = null;
        if (prefix.equals("Ę")) {
            isHeading = true;
            // Headings wrap with the large font and body text with the tiny font, both to
            // viewWidth - 30.
            wrapped = GameCanvas.fontLarge.wrapText(text, this.viewWidth - 30);
        } else {
            wrapped = GameCanvas.fontTiny.wrapText(text, this.viewWidth - 30);
        }

        for (int i = 0; i < wrapped.length; ++i) {
            int width;
            if (isHeading) {
                width = GameCanvas.fontLarge.stringWidth(wrapped[i]);
            } else {
                width = GameCanvas.fontTiny.stringWidth(wrapped[i]);
            }

            if (width > this.maxLineWidth) {
                this.maxLineWidth = width;
            }

            // lineY advances before each row is made, so from 0 with lineHeight 14 rows sit at 14,
            // 28, ...; the prefix stays in the name for paint, and the alignment is kept in step.
            ScrollItem entry = new ScrollItem(this.textX, this.lineY += lineHeight, prefix + wrapped[i]);
            entry.step = align;
            this.lines.addElement(entry);
        }

    }

    public final void setContent(Hashtable images, String title, String content) {
        this.maxLineWidth = 0;
        this.imageMap = images;
        this.title = title;
        this.content = content;
        this.lines.removeAllElements();
        this.imageItems.removeAllElements();
        // Pieces between "µ" marks alternate text, image, text, ..., starting with text.
        boolean isImage = false;
        this.textX = 20;
        this.lineY = 0;

        int sep;
        // "µ" alternates between text runs and image entries of the form "id,anchor,stick"
        while ((sep = content.indexOf("µ")) != -1) {
            String text = content.substring(0, sep);
            content = content.substring(sep + 1, content.length());
            if (isImage) {
                sep = text.indexOf(",");
                String imageId = text.substring(0, sep);
                text = text.substring(sep + 1, text.length());
                sep = text.indexOf(",");
                String anchorStr = text.substring(0, sep);
                int align = Integer.parseInt(anchorStr);
                text = text.substring(sep + 1, text.length());
                boolean stick = Integer.parseInt(text) != 0;
                Image img = (Image) images.get(new StringBuffer(String.valueOf(imageId)).toString());
                int anchorX = this.textX;
                // Anchor 17 (HCENTER | TOP) centres the image on screen and 24 (RIGHT | TOP) puts
                // it at the right margin; other anchors use the text x.
                if (align == 17) {
                    anchorX = GameCanvas.centerX;
                } else if (align == 24) {
                    anchorX = this.marginX + this.viewWidth - 13;
                }

                ImageItem imageItem = new ImageItem(Integer.parseInt(imageId), anchorX, this.lineY + lineHeight + 5, align, stick);
                img.getWidth();
                imageItem.height = img.getHeight();
                // A stuck image shares its bottom edge with the previous image, which must exist:
                // previous at y 50, height 20 and a new height 30 move the previous to 60 and put
                // the new one at 50, both ending at 80.
                if (stick) {
                    ImageItem prevItem = (ImageItem) this.imageItems.elementAt(this.imageItems.size() - 1);
                    Image prevImage = (Image) images.get(new StringBuffer(String.valueOf(prevItem.imageKey)).toString());
                    int prevHeight = prevImage.getHeight();
                    if (img.getHeight() > prevHeight) {
                        prevItem.y += img.getHeight() - prevHeight;
                    }

                    imageItem.y = prevItem.y + prevHeight - img.getHeight();
                }

                // Text resumes 10 px above the image's bottom, and the image piece adds no text.
                this.lineY = imageItem.y + img.getHeight() - 10;
                this.imageItems.addElement(imageItem);
                text = "";
            }

            isImage = !isImage;
            while (true) {
                int mark;
                // Each "¶" ends a piece: a piece that parses as hex becomes a divider row named
                // "¶" plus the hex and takes half a row; anything else is plain text.
                if ((mark = text.indexOf("¶")) != -1) {
                    String part = text.substring(0, mark);
                    text = text.substring(mark + 1, text.length());

                    try {
                        Integer.parseInt(part, 16);
                        this.parseLines("¶" + part);
                        this.lineY -= lineHeight / 2;
                    } catch (Exception e) {
                        this.parseLines(part);
                    }
                    continue;
                }

                if (!text.equals("")) {
                    // The remaining text is parsed without its last character.
                    this.parseLines(text.substring(0, text.length() - 1));
                }

                // When no "µ" is left but a "¶" is, the rest of content is pulled into this loop
                // so its dividers are handled, and content becomes empty.
                if (content.indexOf("µ") != -1 || content.indexOf("¶") == -1) {
                    break;
                }

                text = content;
                content = "";
            }
        }

        this.parseLines(content);
        this.centerOffset = 0;
        // A widest row between 120 and viewWidth - 30 narrows the panel to it plus 20 and centres
        // it: viewWidth 220 and widest 150 give 170 and centerOffset 25.
        if (this.maxLineWidth > 120 && this.maxLineWidth < this.viewWidth - 30) {
            this.centerOffset = (this.viewWidth - (this.maxLineWidth + 20)) / 2;
            this.viewWidth = this.maxLineWidth + 20;
        }

        // The panel height likewise shrinks to content height plus 20 when that height is between
        // 120 and viewHeight - 30.
        if (this.lineY + 10 + (lineHeight << 1) > 120 && this.lineY + 10 + (lineHeight << 1) < this.viewHeight - 30) {
            this.viewHeight = this.lineY + 10 + (lineHeight << 1) + 20;
        }

        this.layout = new DrawUtil();
        this.layout.init(this.title, this.viewWidth, this.viewHeight, 1);
        // maxScroll is how far the content runs past the visible body, less two rows, never below
        // 0.
        maxScroll = this.lineY - (this.layout.panelHeight - DrawUtil.headerHeight - 2 * SoftKeyScreen.spacing - (lineHeight << 1));
        if (maxScroll < 0) {
            maxScroll = 0;
        }
    }

    public final void update() {
        boolean keyScrolled = false;
        if (bounceOffset != 0) {
            // Halves bounceOffset toward 0; -1 would stay because -(-1) >> 1 is 0, hence the reset
            // below.
            bounceOffset += -bounceOffset >> 1;
        }

        if (bounceOffset == -1) {
            bounceOffset = 0;
        }

        if (GameCanvas.pointerDown) {
            if (!this.dragging) {
                this.dragStartScroll = scrollOffset;
                this.dragging = true;
            }

            // Dragging up scrolls down; up to 30 px of overscroll past either end is allowed and
            // eased back after release.
            targetScroll = this.dragStartScroll + (GameCanvas.pointerStartY - GameCanvas.pointerY);
            if (targetScroll < -30) {
                targetScroll = -30;
            }

            if (targetScroll > maxScroll + 30) {
                targetScroll = maxScroll + 30;
            }
        }

        if (GameCanvas.pointerJustReleased) {
            this.dragging = false;
            // A release that moved under 10 px is a tap: scrollIndex becomes the tapped row unless
            // already scrolled to the end.
            if (Math.abs(GameCanvas.pointerStartY - GameCanvas.pointerY) < 10) {
                int listTop = this.layout.panelY + DrawUtil.headerHeight + SoftKeyScreen.spacing;
                int clickedItem = (targetScroll + GameCanvas.pointerY - listTop) / lineHeight;
                if (scrollOffset < maxScroll) {
                    this.scrollIndex = clickedItem;
                }

                if (this.scrollIndex < 0) {
                    this.scrollIndex = 0;
                }
            }
        }

        // heldKeys[2] moves up but not above row viewHeight / (2 * lineHeight); heldKeys[8] moves
        // down only until maxScroll is reached.
        if (GameCanvas.heldKeys[2]) {
            --this.scrollIndex;
            if (this.scrollIndex < this.viewHeight / (lineHeight << 1)) {
                this.scrollIndex = this.viewHeight / (lineHeight << 1);
            }

            keyScrolled = true;
        } else if (GameCanvas.heldKeys[8]) {
            keyScrolled = true;
            if (scrollOffset < maxScroll) {
                ++this.scrollIndex;
            }
        }

        if (keyScrolled) {
            // Puts row scrollIndex, at 14 px per row, in the middle of the view, clamped to
            // 0..maxScroll.
            targetScroll = this.scrollIndex * 14 - this.viewHeight / 2;
            if (targetScroll < 0) {
                targetScroll = 0;
            }

            if (targetScroll > maxScroll) {
                targetScroll = maxScroll;
            }
        }

        // ease the scroll position toward the target in 1/16 steps
        if (scrollOffset != targetScroll) {
            // Each update covers a quarter of the gap, with the remainder carried in the low four
            // bits of scrollVelocity: target 100 from 0 gives delta 400, offset 25, velocity 0;
            // the next gives offset 43, velocity 12.
            scrollDelta = targetScroll - scrollOffset << 2;
            scrollVelocity += scrollDelta;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }

        // After release, overscroll snaps back: near a target above the top it becomes 0, near one
        // past the end it becomes maxScroll.
        if (Math.abs(targetScroll - scrollOffset) < 15 && scrollOffset < 0) {
            targetScroll = 0;
        }

        if (Math.abs(targetScroll - scrollOffset) < 10 && scrollOffset > maxScroll) {
            targetScroll = maxScroll;
        }

        super.update();
    }

    public final void paint(Graphics graphics) {
        graphics.translate(0, bounceOffset);
        this.layout.paint(graphics);
        // Clip and origin move to the panel body, then shift by centerOffset and -scrollOffset so
        // rows are placed in content coordinates.
        graphics.setClip(this.marginX + 4 + this.centerOffset, this.layout.panelY + DrawUtil.headerHeight + SoftKeyScreen.spacing, this.viewWidth - 8, this.layout.panelHeight - DrawUtil.headerHeight - 2 * SoftKeyScreen.spacing);
        graphics.translate(0, this.layout.panelY + DrawUtil.headerHeight + SoftKeyScreen.spacing);
        graphics.translate(this.centerOffset, -scrollOffset);

        for (int i = 0; i < this.lines.size(); ++i) {
            ScrollItem item = (ScrollItem) this.lines.elementAt(i);
            if (item.y > this.marginX + scrollOffset - 10 && item.y < this.marginY + scrollOffset + this.viewHeight) {
                String prefix;
                // A "¶" row draws a 1 px divider in its hex colour inset by its x on both sides;
                // other rows shift by step 2 to the middle or step 1 to the right, and step is
                // also the font anchor.
                if (item.name.length() > 2 && item.name.substring(0, 1).equals("¶")) {
                    prefix = item.name.substring(1, item.name.length());
                    int color = Integer.parseInt(prefix, 16);
                    DrawUtil.fillRect(item.x, item.y, GameCanvas.screenWidth - (item.x << 1), 1, color, graphics);
                } else {
                    int drawX = item.x;
                    if (item.step == 2) {
                        drawX += (this.viewWidth - 30) / 2 + 4;
                    } else if (item.step == 1) {
                        drawX += this.viewWidth - 30 + 10;
                    }

                    if (item.name.length() > 2 && item.name.substring(0, 1).equals("Ę")) {
                        prefix = item.name.substring(1, item.name.length());
                        GameCanvas.fontLarge.drawString(graphics, prefix, drawX, item.y, item.step);
                    } else {
                        GameCanvas.fontTiny.drawString(graphics, item.name, drawX, item.y, item.step);
                    }
                }
            }
        }

        // centerOffset is undone for images because their x was fixed in setContent; the scroll
        // shift stays.
        graphics.translate(-this.centerOffset, 0);

        for (int i = 0; i < this.imageItems.size(); ++i) {
            ImageItem imageItem = (ImageItem) this.imageItems.elementAt(i);
            if (imageItem.y + imageItem.height > this.marginX + scrollOffset && imageItem.y < this.marginY + scrollOffset + this.viewHeight) {
                graphics.drawImage((Image) this.imageMap.get(new StringBuffer(String.valueOf(imageItem.imageKey)).toString()), imageItem.x, imageItem.y, imageItem.anchor);
            }
        }

        super.paint(graphics);
    }

    static Hashtable getImages(ScrollTextPanel panel) {
        return panel.imageMap;
    }

    /**
     * Drops the layout; paint and tap handling in update read it, so setContent must run again
     * before they do.
     */
    static void clearLayout(ScrollTextPanel panel, DrawUtil unusedLayout) {
        panel.layout = null;
    }
}
