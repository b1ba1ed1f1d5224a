/*
 * Holds the caro board state for one two-seat table and drives its match screen. onMatchStart
 * resets the 20×20 cell grid to -1, sets the turn deadline and builds a new GameBoard plus a
 * cached background image; onMove renews the deadline on each server move and places only opponent
 * moves; play sends the local selection, as a winning move when the board detects one. update and
 * paint switch between the lobby view and the match view on Room.inMatch.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class CaroTable extends Room {
    /**
     * Lazily created singleton returned by getInstance.
     */
    private static CaroTable instance;
    /**
     * 20 by 20 grid, with every cell set to -1 at match start.
     */
    private int[][] cells = new int[20][20];
    /**
     * Counts down by one per update; message lines are drawn only while it is positive.
     */
    private int messageTimer;
    /**
     * Static and null until the first match starts, which the null checks in layout, update and
     * paint guard against.
     */
    private static GameBoard board;
    private static String lastNotice = null;

    public static CaroTable getInstance() {
        if (instance == null) {
            instance = new CaroTable();
            return instance;
        }
        return instance;
    }

    /**
     * After the base layout, an existing board is re-laid out, centred and its background image
     * rebuilt for the new positions.
     */
    public final void initPositions() {
        super.initPositions();
        if (board != null) {
            board.blinkTicks = 0;
            board.layout();
            board.centerView();
            buildBoard();
        }
    }

    public final void onMatchStart(int firstPlayerId, int turnSeconds) {
        Room.inMatch = true;
        leftCommand = Room.playCommand;
        rightCommand = Room.menuCommand;
        this.currentTurn = firstPlayerId;
        Room.secondsPerTurn = turnSeconds;
        for (int a = 0; a < 20; ++a) {
            for (int b = 0; b < 20; ++b) {
                this.cells[a][b] = -1;
            }
        }
        // Deadline in wall-clock milliseconds: a 30-second turn ends 30000 ms from now.
        Room.turnDeadline = System.currentTimeMillis() + turnSeconds * 1000;
        // The board must exist before buildBoard, which paints it into the cached background.
        board = new GameBoard();
        buildBoard();
        if (firstPlayerId == GameMidlet.player.id) {
            Room.showBubble("Bạn đánh trước.", 65, -1);
            return;
        }
        GameBoard.waitingForOpponent = true;
        Room.showBubble("Đối thủ đánh trước.", 65, -1);
    }

    public final void hide() {
        GameCanvas.clearPressedKeys();
    }

    /**
     * Acts only when a move is ready or a cell is selected; currentTurn becomes -1 until the
     * server names the next player through onMove.
     */
    public final void play() {
        GameCanvas.clearPressedKeys();
        if (GameBoard.moveReady || board.selectedCell != null) {
            this.currentTurn = -1;
            // A winning cell is sent with fixed extra arguments and the selection is kept; an
            // ordinary move clears it.
            if (board.isWinningMove()) {
                RequestSender.getInstance().sendWinningMove(Room.roomId, Room.tableNo, 6, 10, 1, 0, board.selectedCell[0], board.selectedCell[1]);
                return;
            }
            RequestSender.getInstance().sendMove(Room.roomId, Room.tableNo, board.selectedCell[0], board.selectedCell[1]);
            board.selectedCell = null;
            return;
        }
    }

    public final void update() {
        if (this.messageTimer > 0) {
            --this.messageTimer;
        }
        super.update();
        if (!Room.inMatch) {
            updateCommands();
            return;
        }
        leftCommand = Room.playCommand;
        centerCommand = null;
        rightCommand = Room.menuCommand;
        // A deadline of 0 means no running timer; once passed it is zeroed so the check stops.
        if (Room.turnDeadline != 0L) {
            Room.now = System.currentTimeMillis();
            if (Room.now > Room.turnDeadline) {
                Room.turnDeadline = 0;
            }
        }
        if (board != null) {
            board.update();
        }
    }

    public final void paint(Graphics g) {
        paintOverlay(g);
        super.paint(g);
    }

    /**
     * Lobby view draws the map, seats and info; match view draws the cached background, then the
     * board and players on top. Message lines are drawn from the last index upward, starting 65
     * pixels above the bottom and rising one lineHeight per line.
     */
    public final void paintOverlay(Graphics g) {
        if (!Room.inMatch) {
            GameCanvas.gameMap.paint(g);
            paintSeats(g);
            g.translate(0, 0);
            paintInfo(g);
        } else {
            GameCanvas.resetClip(g);
            g.drawImage(Scene.cachedBackground, 0, 0, 0);
            if (board != null) {
                board.paint(g);
            }
            paintPlayers(g);
        }
        GameCanvas.resetClip(g);
        if (this.messageTimer > 0) {
            int y = GameCanvas.screenHeight - 65;
            for (int i = Room.messageLines.size() - 1; i >= 0; --i) {
                GameCanvas.fontSmall.drawString(g, (String) Room.messageLines.elementAt(i), 10, y, 0);
                y -= Scene.lineHeight;
            }
            return;
        }
    }

    /**
     * Renders the scene background and board grid once into a screen-sized image stored in
     * Scene.cachedBackground, which each match frame then draws as a single image.
     */
    private static void buildBoard() {
        Graphics g;
        Scene.drawBackground(g = (Scene.cachedBackground = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight)).getGraphics());
        board.paintBackground(g);
    }

    /**
     * Each server move restarts the turn timer. The local player's own move is only flagged as
     * confirmed; opponent moves are placed at the sent cell.
     */
    public final void onMove(int playerId, byte playerX, byte playerY, int nextPlayerId) {
        Room.turnDeadline = System.currentTimeMillis() + Room.secondsPerTurn * 1000;
        this.currentTurn = nextPlayerId;
        if (playerId == GameMidlet.player.id) {
            GameBoard.ownMoveConfirmed = true;
        } else {
            board.placeMove(playerX, playerY);
        }
    }
}
