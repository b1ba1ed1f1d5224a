/*
 * Runs one board table on top of Room. Before a match it shows the map with seats and table info;
 * from onMatchStart on it shows the board over a cached background. The server drives the game
 * through onMatchStart and onMove. play sends the player's chosen cell and clears it, while update
 * sets the soft keys, watches the turn deadline and lets the board handle its own input.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The second two-player board game (game mode 1). Same table protocol as caro (BoardGamePacketHandler): a move is a cell
 * (x, y) on the board; the server judges the moves and the end of the game.
 */
public final class GomokuTable extends Room {
    public static GomokuTable instance;
    private GameBoard board;

    /**
     * After a layout change, the board is laid out and centred again and the cached background is
     * rebuilt, since it was painted at the old size.
     */
    public final void initPositions() {
        super.initPositions();
        if (board != null) {
            board.layout();
            board.centerView();
            buildBoard();
        }
    }

    /**
     * Builds a fresh board for every match. When the other side moves first, the static
     * GameBoard.waitingForOpponent flag is set.
     */
    public final void onMatchStart(int firstPlayerId, int turnSeconds) {
        inMatch = true;
        currentTurn = firstPlayerId;
        secondsPerTurn = turnSeconds;
        // Deadline in milliseconds; 30 turn seconds gives the current time plus 30000.
        turnDeadline = System.currentTimeMillis() + turnSeconds * 1000L;
        board = new GameBoard();
        buildBoard();
        if (firstPlayerId != GameMidlet.player.id) {
            GameBoard.waitingForOpponent = true;
        }
        showBubble(firstPlayerId == GameMidlet.player.id ? "Bạn đi trước." : "Đối thủ đi trước.", 65, -1);
    }

    /**
     * Every move resets the deadline and hands the turn on. For the player's own move only
     * GameBoard.ownMoveConfirmed is set; only an opponent's move is placed on the board.
     */
    public final void onMove(int playerId, byte x, byte y, int nextPlayerId) {
        turnDeadline = System.currentTimeMillis() + secondsPerTurn * 1000L;
        currentTurn = nextPlayerId;
        if (playerId == GameMidlet.player.id) {
            GameBoard.ownMoveConfirmed = true;
        } else if (board != null) {
            board.placeMove(x, y);
        }
    }

    /**
     * Sends the selected cell and clears it; currentTurn stays -1 until onMove reports the next
     * player.
     */
    protected final void play() {
        GameCanvas.clearPressedKeys();
        if (board != null && board.selectedCell != null) {
            currentTurn = -1;
            RequestSender.getInstance().sendMove(roomId, tableNo, board.selectedCell[0], board.selectedCell[1]);
            board.selectedCell = null;
        }
    }

    public final void update() {
        super.update();
        if (!inMatch) {
            updateCommands();
            return;
        }
        leftCommand = playCommand;
        centerCommand = null;
        rightCommand = menuCommand;
        // Once the deadline passes, it is set to 0 and later frames skip the check.
        if (turnDeadline != 0L) {
            now = System.currentTimeMillis();
            if (now > turnDeadline) {
                turnDeadline = 0L;
            }
        }
        if (board != null) {
            board.update();
        }
    }

    /**
     * The scene is drawn first, and Room's own painting goes on top of it.
     */
    public final void paint(Graphics g) {
        paintOverlay(g);
        super.paint(g);
    }

    public final void paintOverlay(Graphics g) {
        if (!inMatch) {
            GameCanvas.gameMap.paint(g);
            paintSeats(g);
            paintInfo(g);
        } else {
            GameCanvas.resetClip(g);
            drawCachedBackground(g);
            if (board != null) {
                board.paint(g);
            }
            paintPlayers(g);
            paintNames(g);
        }
        GameCanvas.resetClip(g);
    }

    /**
     * Drops and rebuilds the shared background image, then paints the board's static part into it,
     * so paintOverlay copies it each frame instead of redrawing the grid.
     */
    private void buildBoard() {
        Scene.cachedBackground = null;
        Scene.buildBackground();
        board.paintBackground(Scene.cachedBackground.getGraphics());
    }
}
