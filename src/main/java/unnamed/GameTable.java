package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/** The table of the fourth game (mode 7). Its game messages go to its Board. */
public final class GameTable extends Room {
    private static GameTable instance;
    public Board board = new Board(this);
    private MenuItem drawCommand = new MenuItem("Bốc", new PhomDrawAction(board));
    private MenuItem releaseCommand = new MenuItem("Đánh", new PhomDiscardAction(this));
    private MenuItem unpickCommand = new MenuItem("Bỏ chọn", new PhomUnpickAction(board));
    private MenuItem winCommand = new MenuItem("Ù", new PhomWinAction(board));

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
        } else if (board.handOver) {
            leftCommand = continueCommand;
            rightCommand = menuCommand;
        } else {
            // the fire key picks a card: the menu is on the right soft key unless a card is picked
            centerCommand = null;
            leftCommand = !board.myTurn() ? null : board.mustDraw() ? drawCommand : board.view != null ? releaseCommand : winCommand;
            rightCommand = board.view != null ? unpickCommand : menuCommand;
            if (GameCanvas.popup != null || GameCanvas.carouselMenu.open) {
                return;
            }
            if (GameCanvas.consumeKey(4) && board.cursor > 0) {
                --board.cursor;
            } else if (GameCanvas.consumeKey(6)) {
                ++board.cursor;
            } else if (GameCanvas.consumeKey(5)) {
                new PhomPickAction(this).run();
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
