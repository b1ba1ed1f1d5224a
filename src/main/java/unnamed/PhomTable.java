/*
 * Singleton card table that switches between lobby and match. update picks the soft keys from the
 * PhomGame state and, during a hand, moves the hand cursor with left and right and picks with
 * fire. paint draws the map, seats and info before a match, or the background, players, hand and
 * bubbles during one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/** The table of the fourth game (mode 7). Its game messages go to its PhomGame. */
public final class PhomTable extends Room {
    private static PhomTable instance;
    /**
     * game must exist before the command fields below, which capture it in declaration order.
     */
    public PhomGame game = new PhomGame(this);
    private MenuItem drawCommand = new MenuItem("Bốc", new PhomDrawAction(game));
    private MenuItem discardCommand = new MenuItem("Đánh", new PhomDiscardAction(this));
    private MenuItem unpickCommand = new MenuItem("Bỏ chọn", new PhomUnpickAction(game));
    private MenuItem winCommand = new MenuItem("Ù", new PhomWinAction(game));

    public static PhomTable getInstance() {
        if (instance == null) {
            instance = new PhomTable();
        }
        return instance;
    }

    public final void update() {
        super.update();
        if (!inMatch) {
            updateCommands();
        } else if (game.handOver) {
            leftCommand = continueCommand;
            rightCommand = menuCommand;
        } else {
            // the fire key picks a card: the menu is on the right soft key unless a card is picked
            centerCommand = null;
            // Left key by priority: none off turn, "Bốc" below ten cards, "Đánh" while a picked
            // card waits, else "Ù".
            leftCommand = !game.myTurn() ? null : game.mustDraw() ? drawCommand : game.pendingDiscard != null ? discardCommand : winCommand;
            // Right key undoes a pending pick, else opens the menu.
            rightCommand = game.pendingDiscard != null ? unpickCommand : menuCommand;
            // Leaves keys to an open popup or carousel menu.
            if (GameCanvas.popup != null || GameCanvas.carouselMenu.open) {
                return;
            }
            // Only the lower bound is checked here; PhomGame.paint clamps the cursor to the hand
            // on every frame.
            if (GameCanvas.consumeKey(4) && game.cursor > 0) {
                --game.cursor;
            } else if (GameCanvas.consumeKey(6)) {
                ++game.cursor;
            } else if (GameCanvas.consumeKey(5)) {
                // Fire runs PhomPickAction on this table.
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
            game.paint(g);
            paintBubbles(g);
        }
        GameCanvas.resetClip(g);
    }
}
