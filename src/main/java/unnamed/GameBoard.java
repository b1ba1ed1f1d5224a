/*
 * Holds the board cells and turn flags for a two-player game, draws the board and turns key
 * presses into a chosen cell. update runs every tick. It commits my pending stone once
 * ownMoveConfirmed turns true and moves a cursor. Over an empty cell on my turn, it records that
 * cell in selectedCell and sets moveReady. placeMove stores the opponent's stone and gives the
 * turn back. The static flags are shared with other code and reset by each new board.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/** The caro (gomoku) board of CaroTable: 20 x 20 cells, five in a row wins. */
final class GameBoard {
    private static final int SIZE = 20;
    private static final byte MINE = 1;
    private static final byte THEIRS = 2;

    /** It is the opponent's turn (or my move is on its way to the server). */
    public static boolean waitingForOpponent;
    /** A cell is chosen and "Đánh" can send it. */
    public static boolean moveReady;
    /** The server has accepted my last move. */
    public static boolean ownMoveConfirmed;

    public int blinkTicks;
    public byte[] selectedCell;
    /**
     * cells[x][y] is 0 when empty, otherwise MINE or THEIRS.
     */
    private byte[][] cells = new byte[SIZE][SIZE];
    private int cursorX = SIZE / 2;
    private int cursorY = SIZE / 2;
    /**
     * My chosen but not yet confirmed stone; pendingX -1 means none.
     */
    private int pendingX = -1;
    private int pendingY;
    /**
     * The opponent's latest stone, outlined in paint; lastX stays -1 until they move.
     */
    private int lastX = -1;
    private int lastY;
    private int moves;
    /**
     * Decides which side is drawn as X; whichever stone counts as move 0 sets it.
     */
    private boolean meFirst;
    /**
     * Square size in pixels; originX/originY give the board's top-left and top/bottom the band it
     * is drawn in.
     */
    private int cell;
    private int originX;
    private int originY;
    private int top;
    private int bottom;

    public GameBoard() {
        waitingForOpponent = false;
        moveReady = false;
        ownMoveConfirmed = false;
        layout();
        centerView();
    }

    public final void layout() {
        top = 50;
        bottom = GameCanvas.screenHeight - 60;
        // Cells fit the smaller of width less 4 and band height, split 20 ways, but never under
        // 10*scale: at 240x320 and scale 1 the band is 50..260 and min(236, 210)/20 = 10. When the
        // minimum wins, the board outgrows the view and centerView scrolls it.
        cell = Math.min(GameCanvas.screenWidth - 4, bottom - top) / SIZE;
        if (cell < 10 * SoftKeyScreen.scale) {
            cell = 10 * SoftKeyScreen.scale;
        }
    }

    public final void centerView() {
        // Aims to put the cursor cell in the middle of the view; place then limits the result.
        originX = place(GameCanvas.screenWidth / 2 - cursorX * cell - cell / 2, 2, GameCanvas.screenWidth - 2);
        originY = place((top + bottom) / 2 - cursorY * cell - cell / 2, top, bottom);
    }

    // Centres the board when it fits between min and max, otherwise keeps the wanted origin inside the board
    private int place(int wanted, int min, int max) {
        int length = SIZE * cell;
        // With cell 10 the board is 200 long, so in the span 2..238 it is centred at 2 + 18 = 20.
        if (length <= max - min) {
            return min + (max - min - length) / 2;
        }
        // With cell 20 the board is 400 long: a wanted origin of 50 clamps to 2, and -300 ends at
        // 100 < 238, so it becomes 238 - 400 = -162 and the far edge stays on screen.
        if (wanted > min) {
            return min;
        }
        if (wanted + length < max) {
            return max - length;
        }
        return wanted;
    }

    /**
     * The selected cell counts as one without being read, so this works before the stone is
     * committed; selectedCell must not be null.
     */
    public final boolean isWinningMove() {
        int x = selectedCell[0];
        int y = selectedCell[1];
        return count(x, y, 1, 0) >= 5 || count(x, y, 0, 1) >= 5 || count(x, y, 1, 1) >= 5 || count(x, y, 1, -1) >= 5;
    }

    // My stones in a line through (x, y), counting (x, y) itself
    private int count(int x, int y, int dx, int dy) {
        int n = 1;
        // Walks outward both ways until an edge or a non-mine cell: three stones on one side and
        // one on the other give 1 + 3 + 1 = 5.
        for (int i = 1; isMine(x + i * dx, y + i * dy); ++i) {
            ++n;
        }
        for (int i = 1; isMine(x - i * dx, y - i * dy); ++i) {
            ++n;
        }
        return n;
    }

    private boolean isMine(int x, int y) {
        return x >= 0 && y >= 0 && x < SIZE && y < SIZE && cells[x][y] == MINE;
    }

    public final void update() {
        ++blinkTicks;
        // A ready move whose selectedCell has been cleared elsewhere counts as sent, so waiting
        // starts until the opponent moves.
        if (moveReady && selectedCell == null) {
            moveReady = false;
            waitingForOpponent = true;
        }
        if (ownMoveConfirmed) {
            ownMoveConfirmed = false;
            if (pendingX != -1) {
                if (moves++ == 0) {
                    meFirst = true;
                }
                cells[pendingX][pendingY] = MINE;
                pendingX = -1;
            }
            selectedCell = null;
            moveReady = false;
            waitingForOpponent = true;
        }
        if (GameCanvas.popup != null || GameCanvas.carouselMenu.open) {
            return;     // the keys belong to the open dialog (a draw offer) or menu
        }
        int dx = 0;
        int dy = 0;
        // At most one direction per tick, tested in the order 2, 8, 4, 6.
        if (GameCanvas.consumeKey(2)) {
            dy = -1;
        } else if (GameCanvas.consumeKey(8)) {
            dy = 1;
        } else if (GameCanvas.consumeKey(4)) {
            dx = -1;
        } else if (GameCanvas.consumeKey(6)) {
            dx = 1;
        }
        if (dx != 0 || dy != 0) {
            // The cursor is clamped to 0..19, and the view recentres after every move.
            cursorX = Math.max(0, Math.min(SIZE - 1, cursorX + dx));
            cursorY = Math.max(0, Math.min(SIZE - 1, cursorY + dy));
            blinkTicks = 0;
            centerView();
        }
        // A cell can be picked only on my turn and only if it is empty; picking again before
        // sending replaces the pending cell.
        if (GameCanvas.consumeKey(5) && !waitingForOpponent && cells[cursorX][cursorY] == 0) {
            pendingX = cursorX;
            pendingY = cursorY;
            selectedCell = new byte[]{(byte) cursorX, (byte) cursorY};
            moveReady = true;
        }
    }

    /** The opponent's stone. */
    public final void placeMove(byte x, byte y) {
        // Out-of-range coordinates are ignored and leave the turn unchanged.
        if (x < 0 || y < 0 || x >= SIZE || y >= SIZE) {
            return;
        }
        // The same first-move test: if the opponent's stone is move 0, they are the first player.
        if (moves++ == 0) {
            meFirst = false;
        }
        cells[x][y] = THEIRS;
        lastX = x;
        lastY = y;
        waitingForOpponent = false;
    }

    public final void paintBackground(Graphics g) {
        g.setColor(0xF2DFA7);
        g.fillRect(0, top, GameCanvas.screenWidth, bottom - top);
    }

    public final void paint(Graphics g) {
        // Clipping to the band cuts off a board larger than the view at the top and bottom.
        g.setClip(0, top, GameCanvas.screenWidth, bottom - top);
        g.setColor(0xA08050);
        // SIZE + 1 lines each way also draw the outer border.
        for (int i = 0; i <= SIZE; ++i) {
            g.drawLine(originX + i * cell, originY, originX + i * cell, originY + SIZE * cell);
            g.drawLine(originX, originY + i * cell, originX + SIZE * cell, originY + i * cell);
        }
        for (int x = 0; x < SIZE; ++x) {
            for (int y = 0; y < SIZE; ++y) {
                if (cells[x][y] != 0) {
                    // (cell is MINE) == meFirst is true exactly for the first mover's stones: with
                    // meFirst false, the opponent's stones are X.
                    paintStone(g, x, y, cells[x][y] == MINE == meFirst);
                }
            }
        }
        if (pendingX != -1) {
            // Before any move the pending stone is X, since whoever places first becomes the first
            // player.
            paintStone(g, pendingX, pendingY, moves == 0 || meFirst);
        }
        if (lastX != -1) {
            g.setColor(0x2060E0);
            g.drawRect(originX + lastX * cell + 1, originY + lastY * cell + 1, cell - 2, cell - 2);
        }
        // The cursor shows only on my turn and blinks, visible for 7 of every 10 ticks.
        if (!waitingForOpponent && blinkTicks % 10 < 7) {
            g.setColor(0xE02020);
            g.drawRect(originX + cursorX * cell, originY + cursorY * cell, cell, cell);
            g.drawRect(originX + cursorX * cell + 1, originY + cursorY * cell + 1, cell - 2, cell - 2);
        }
        // Restores the clip so later drawing is not confined to the band.
        GameCanvas.resetClip(g);
    }

    // X for the player who moved first, O for the other
    private void paintStone(Graphics g, int x, int y, boolean cross) {
        // Stones are inset 2 pixels inside their cell.
        int left = originX + x * cell + 2;
        int topY = originY + y * cell + 2;
        int size = cell - 4;
        if (cross) {
            g.setColor(0xD01010);
            g.drawLine(left, topY, left + size, topY + size);
            g.drawLine(left + size, topY, left, topY + size);
            // A second pair of lines one pixel over thickens the cross, as the inner arc thickens
            // the circle.
            g.drawLine(left + 1, topY, left + size, topY + size - 1);
            g.drawLine(left + size - 1, topY, left, topY + size - 1);
        } else {
            g.setColor(0x1030C0);
            g.drawArc(left, topY, size, size, 0, 360);
            g.drawArc(left + 1, topY + 1, size - 2, size - 2, 0, 360);
        }
    }
}
