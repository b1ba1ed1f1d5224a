package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/** The table of the fourth game (mode 7). Its game messages go to its Board. */
public final class GameTable extends Room {
    private static GameTable instance;
    public Board board = new Board(this);

    public static GameTable getInstance() {
        if (instance == null) {
            instance = new GameTable();
        }
        return instance;
    }

    public final void update() {
        super.update();
        if (!inMatch) {
            updateCommands();
        } else {
            leftCommand = null;
            rightCommand = menuCommand;
            if (GameCanvas.consumeKey(4) && board.cursor > 0) {
                --board.cursor;
            } else if (GameCanvas.consumeKey(6)) {
                ++board.cursor;
            } else if (GameCanvas.consumeKey(5)) {
                new SwapAction(this).run();
            }
        }
    }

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
            paintPlayers(g);
            board.paint(g);
            paintBubbles(g);
        }
        GameCanvas.resetClip(g);
    }
}
