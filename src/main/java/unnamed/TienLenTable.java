/*
 * Runs the client side of a four-seat Tiến Lên hand as one shared singleton. Server events
 * (onDeal, onCardsPlayed, onPass, showHeldCards, addResult, endHand) rewrite my hand, the cards on
 * the table and each seat's card count. Each frame, update() turns key presses into cursor moves
 * and raised cards, and picks the soft-key commands. play() checks the raised cards with CardRules
 * against the table before sending them, and playSent blocks further plays until the server echoes
 * my play or pass. endHand reaches the table through the static instance, so getInstance must have
 * run before a hand ends.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/** The Tiến Lên table (4 seats), driven by TienLenPacketHandler. */
public final class TienLenTable extends Room {
    /**
     * Place names indexed by the result's place byte 0-3; addResult shows an empty name for any
     * other value.
     */
    private static final String[] PLACES = {"Nhất", "Nhì", "Ba", "Bét"};
    /**
     * Created lazily by getInstance; endHand dereferences it directly.
     */
    private static TienLenTable instance;
    /**
     * Static so that endHand can set it. It is true from the end of a hand until the next deal,
     * and while it is set it blocks play, hides the cursor bar and puts Tiếp tục on the left key.
     */
    private static boolean handOver;

    /** The "four 3s win at once" rule: only the first hand at a table. */
    public boolean fourThreesWin = true;
    /** The card under the cursor in my hand, -1 none. */
    public int selectedIndex = -1;
    /** The number of cards of my play on its way to the server, -1 none. */
    public int pendingCount = -1;
    /** My play is sent and not yet answered. */
    public boolean playSent;
    private Vector hand = new Vector();
    /**
     * Card objects for the last play, drawn in the middle of the screen; emptied on a deal and at
     * each new round.
     */
    private Vector table = new Vector();
    /**
     * The last play's values and its CardRules type: the target a new play must beat. Null and -1
     * mean an open table, where any valid hand may lead and Bỏ lượt is not offered.
     */
    private byte[] tableCards;
    private byte tableType = -1;
    /**
     * Cards each seat still holds, indexed by seat: 13 at the deal, reduced by each play, and
     * replaced by the revealed count at the end of a hand.
     */
    private int[] cardsLeft = new int[4];
    /**
     * Per seat, the sorted cards revealed at the end of a hand; while a seat's entry is null, its
     * card count is drawn instead.
     */
    private Vector[] shown = new Vector[4];
    /**
     * Built once in the constructor; update swaps them onto the soft keys.
     */
    private MenuItem passCommand;
    private MenuItem lowerCommand;

    public static TienLenTable getInstance() {
        if (instance == null) {
            instance = new TienLenTable();
        }
        return instance;
    }

    private TienLenTable() {
        passCommand = new MenuItem("Bỏ lượt", new PassTurnAction(this));
        lowerCommand = new MenuItem("Bỏ chọn", new LowerCardsAction(this));
    }

    /**
     * Re-arms fourThreesWin each time the table's info is set.
     */
    public final void setRoomInfo(byte room, byte table, int ownerId, int stake, Vector seats) {
        super.setRoomInfo(room, table, ownerId, stake, seats);
        fourThreesWin = true;
    }

    /**
     * Starts a hand: every seat gets 13 cards, the table is open, the cursor goes to the first
     * card and the first player's clock starts. Clearing handOver here is what re-enables input
     * after endHand.
     */
    public final void onDeal(int firstPlayer, byte turnSeconds, Vector cards) {
        inMatch = true;
        handOver = false;
        hand = sort(cards);
        table.removeAllElements();
        tableCards = null;
        tableType = -1;
        for (int seat = 0; seat < 4; ++seat) {
            cardsLeft[seat] = 13;
            shown[seat] = null;
        }
        selectedIndex = 0;
        pendingCount = -1;
        playSent = false;
        // secondsPerTurn must be set before setTurn, which derives the deadline from it.
        secondsPerTurn = turnSeconds;
        setTurn(firstPlayer);
        // A fresh result list, so the rows addResult wrote in the last hand are dropped.
        InfoPanel.getInstance().items = new Vector();
        resetPositions();
        showBubble(firstPlayer == GameMidlet.player.id ? "Bạn đánh trước." : "Ván mới", 50, -1);
    }

    /** A play: the cards go to the table and leave the player's hand. */
    public final void onCardsPlayed(int playerId, byte[] cards, int nextPlayer) {
        // The server's array is sorted in place and then kept as tableCards, which becomes the
        // target for the next play.
        CardRules.sortCards(cards);
        tableCards = cards;
        tableType = CardRules.getHandType(cards);
        table = new Vector();
        for (int i = 0; i < cards.length; ++i) {
            table.addElement(new Card(cards[i]));
        }
        // An unknown player id (seat -1) leaves every count unchanged.
        int seat = findSeatIndex(playerId);
        if (seat != -1) {
            cardsLeft[seat] -= cards.length;
        }
        if (playerId == GameMidlet.player.id) {
            // Walking backwards keeps the indexes of unvisited cards valid while cards are
            // removed; each hand card matching any played value is dropped. For example, with hand
            // values 4, 9, 20 and a play of 9, only index 1 goes.
            for (int i = hand.size() - 1; i >= 0; --i) {
                for (int j = 0; j < cards.length; ++j) {
                    if (((Card) hand.elementAt(i)).value == cards[j]) {
                        hand.removeElementAt(i);
                        break;
                    }
                }
            }
            // Lowers what is left and pulls the cursor back inside the shorter hand before the
            // pending play is cleared.
            lowerCards();
            pendingCount = -1;
            playSent = false;
        }
        setTurn(nextPlayer);
    }

    /** A pass; a new round clears the table. */
    public final void onPass(int playerId, int nextPlayer, boolean newRound) {
        showBubble("Bỏ lượt", 30, playerId);
        // My own pass also answers a pending send, so input opens again.
        if (playerId == GameMidlet.player.id) {
            pendingCount = -1;
            playSent = false;
        }
        // A new round clears the target, so the next player leads with any valid hand.
        if (newRound) {
            table.removeAllElements();
            tableCards = null;
            tableType = -1;
        }
        setTurn(nextPlayer);
    }

    /** The hand is over: the table waits for "Tiếp tục". */
    public static void endHand() {
        GameCanvas.closeDialog();   // e.g. the wait after "Xin thua"
        handOver = true;
        matchRunning = false;
        // A zero deadline hides every timer; a currentTurn of -1 matches no player, so myTurn
        // stays false until the next deal.
        turnDeadline = 0L;
        clearReady();
        instance.currentTurn = -1;
    }

    /** Shows the cards a player still held. */
    public final void showHeldCards(int playerId, byte[] cards) {
        int seat = findSeatIndex(playerId);
        if (seat == -1) {
            return;
        }
        Vector v = new Vector();
        for (int i = 0; i < cards.length; ++i) {
            v.addElement(new Card(cards[i]));
        }
        // Replaces that seat's card count display with its sorted cards; an unknown player is
        // ignored.
        shown[seat] = sort(v);
        cardsLeft[seat] = cards.length;
    }

    /** One result row: the place, the money and the experience won or lost. */
    public static void addResult(int playerId, byte place, int money, int exp) {
        // Static: finds the seat by player id and ignores unknown ids.
        PlayerCharacter player = findSeat(playerId);
        if (player == null) {
            return;
        }
        // money is negative for a loss. Both the seat's copy and, for me, the global player take
        // the new total.
        player.setMoney(player.getMoney() + money);
        player.setScore(player.score + exp);
        if (playerId == GameMidlet.player.id) {
            GameMidlet.player.setMoney(player.getMoney());
        }
        if (InfoPanel.getInstance().items == null) {
            InfoPanel.getInstance().items = new Vector();
        }
        // For example, place 3 with money -50 gives "name: Bét  -50$", and money 25 gets a "+"
        // prefix.
        String placeName = place >= 0 && place < PLACES.length ? PLACES[place] : "";
        InfoPanel.getInstance().items.addElement(player.name + ": " + placeName + "  " + (money >= 0 ? "+" : "") + money + "$");
        showEffect(playerId, money);
    }

    public final void onChat(String text) {
        showBubble(text, 65, -1);
    }

    /**
     * Every turn change restarts the countdown: a 20-second turn sets the deadline to now + 20000
     * ms.
     */
    private void setTurn(int playerId) {
        currentTurn = playerId;
        turnDeadline = System.currentTimeMillis() + secondsPerTurn * 1000L;
    }

    // Cards sorted by value (rank * 4 + suit)
    private static Vector sort(Vector cards) {
        // Insertion sort into a new Vector. Each card goes after every card whose value is not
        // greater, so equal values keep their input order; for example, 9, 4, 20 becomes 4, 9, 20.
        Vector sorted = new Vector();
        for (int i = 0; i < cards.size(); ++i) {
            Card card = (Card) cards.elementAt(i);
            int at = sorted.size();
            while (at > 0 && ((Card) sorted.elementAt(at - 1)).value > card.value) {
                --at;
            }
            sorted.insertElementAt(card, at);
        }
        return sorted;
    }

    /** Lowers every raised card and puts the cursor back inside the hand. */
    public final void lowerCards() {
        for (int i = 0; i < hand.size(); ++i) {
            ((Card) hand.elementAt(i)).raised = false;
        }
        // After cards leave, the cursor may point past the end of the hand; an empty hand leaves
        // it at -1.
        if (selectedIndex >= hand.size()) {
            selectedIndex = hand.size() - 1;
        }
    }

    /**
     * Works in two passes: the first counts the raised cards to size the array, and the second
     * copies their values in hand order, so the result follows the hand's sorted order.
     */
    private byte[] raisedCards() {
        int n = 0;
        for (int i = 0; i < hand.size(); ++i) {
            if (((Card) hand.elementAt(i)).raised) {
                ++n;
            }
        }
        byte[] cards = new byte[n];
        n = 0;
        for (int i = 0; i < hand.size(); ++i) {
            Card card = (Card) hand.elementAt(i);
            if (card.raised) {
                cards[n++] = card.value;
            }
        }
        return cards;
    }

    private boolean myTurn() {
        // playSent keeps a second play from being sent until the server answers the first.
        return inMatch && !handOver && !playSent && currentTurn == GameMidlet.player.id;
    }

    /** "Đánh": plays the raised cards if they make a hand that beats the table. */
    protected final void play() {
        // Pressed keys are cleared first so that the press which triggered this is not read again
        // by update.
        GameCanvas.clearPressedKeys();
        if (!myTurn()) {
            return;
        }
        byte[] cards = raisedCards();
        // If no card is raised, the call does nothing and shows no message.
        if (cards.length == 0) {
            return;
        }
        // A type of -1 means the cards form no hand. Otherwise they must beat the table's cards
        // and type, which are passed on as they are, even when null.
        byte type = CardRules.getHandType(cards);
        if (type == -1) {
            showBubble("Bài không hợp lệ", 40, -1);
        } else if (!CardRules.beats(cards, type, tableCards, tableType)) {
            showBubble("Bài không đủ lớn", 40, -1);
        } else {
            // Both flags are set before sending; my onCardsPlayed or onPass clears them.
            playSent = true;
            pendingCount = cards.length;
            RequestSender.getInstance().sendCards(roomId, tableNo, cards);
        }
    }

    public final void update() {
        super.update();
        if (!inMatch) {
            updateCommands();
            return;
        }
        // Once the deadline passes it is zeroed, which removes the timer text; now is the clock
        // that timer() reads.
        if (turnDeadline != 0L) {
            now = System.currentTimeMillis();
            if (now > turnDeadline) {
                turnDeadline = 0L;
            }
        }
        // the fire key raises a card: the left soft key plays or passes, the right one lowers the cards or opens the menu
        rightCommand = menuCommand;
        if (handOver) {
            leftCommand = continueCommand;
            return;
        }
        centerCommand = null;
        boolean raised = raisedCards().length > 0;
        // Left key: nothing when it is not my turn, Đánh when cards are raised, Bỏ lượt only when
        // there is a play to pass on, and otherwise nothing, because a player leading an open
        // table must play.
        leftCommand = !myTurn() ? null : raised ? playCommand : tableCards != null ? passCommand : null;
        if (raised) {
            rightCommand = lowerCommand;
        }
        // No cursor input while the hand is empty or while a popup or the carousel menu has the
        // keys.
        if (hand.size() == 0 || GameCanvas.popup != null || GameCanvas.carouselMenu.open) {
            return;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        // Keys 4 and 6 move the cursor and stop at the ends; 5 toggles the card, 2 raises it and 8
        // lowers it. The else-if chain consumes at most one of these keys per frame.
        if (GameCanvas.consumeKey(4) && selectedIndex > 0) {
            --selectedIndex;
        } else if (GameCanvas.consumeKey(6) && selectedIndex < hand.size() - 1) {
            ++selectedIndex;
        } else if (GameCanvas.consumeKey(5)) {
            Card card = (Card) hand.elementAt(selectedIndex);
            card.raised = !card.raised;
        } else if (GameCanvas.consumeKey(2)) {
            ((Card) hand.elementAt(selectedIndex)).raised = true;
        } else if (GameCanvas.consumeKey(8)) {
            ((Card) hand.elementAt(selectedIndex)).raised = false;
        }
    }

    /**
     * Room's own paint runs after the table drawing, so it lands on top of it.
     */
    public final void paint(Graphics g) {
        paintOverlay(g);
        super.paint(g);
    }

    public final void paintOverlay(Graphics g) {
        // Before a match, the map, seats and info panel are drawn instead of cards.
        if (!inMatch) {
            GameCanvas.gameMap.paint(g);
            paintSeats(g);
            paintInfo(g);
            GameCanvas.resetClip(g);
            return;
        }
        GameCanvas.resetClip(g);
        drawCachedBackground(g);
        for (int seat = 0; seat < seatCount; ++seat) {
            PlayerCharacter player = (PlayerCharacter) seats.elementAt(seat);
            // Empty seats (id -1) and my own seat are skipped here; my cards are drawn at the
            // bottom.
            if (player.id != -1 && player.id != GameMidlet.player.id) {
                paintOpponent(g, seat, player);
            }
        }
        // The last play is centred just above the middle of the screen, with a half-card overlap.
        paintRow(g, table, GameCanvas.centerX, GameCanvas.centerY - cardHeight / 2 - 10, cardWidth / 2, -1);
        // The overlap step is at most one full card width, shrunk so the whole hand fits in the
        // screen width less 8 px. For example, a 240 px screen, cardWidth 40 and 13 cards give
        // min(40, 192/12) = 16.
        int step = hand.size() > 1 ? Math.min(cardWidth, (GameCanvas.screenWidth - 8 - cardWidth) / (hand.size() - 1)) : 0;
        int top = GameCanvas.screenHeight - Scene.hudHeight - 4 - cardHeight;
        // The cursor bar is hidden once the hand is over.
        paintRow(g, hand, GameCanvas.centerX, top, step, handOver ? -1 : selectedIndex);
        String label = GameMidlet.player.name + timer(GameMidlet.player.id);
        GameCanvas.fontSmall.drawString(g, label, GameCanvas.centerX, top - 14 - GameCanvas.fontSmall.getHeight(), 2);
        paintBubbles(g);
    }

    // Name, turn timer and cards left (or the cards kept at the end) of another player at his screen slot
    private void paintOpponent(Graphics g, int seat, PlayerCharacter player) {
        // seatSlots maps a seat to a screen slot. Slot 0 sits at the top; slots 1 and 3 are pinned
        // to the left and right edges, anchored there; any other slot is centred at mid-height.
        int slot = seatSlots[seat];
        int x = seatPositions[slot].first;
        int y = slot == 0 ? 4 : GameCanvas.centerY - 40;
        int align = slot == 1 ? 0 : slot == 3 ? 1 : 2;
        if (slot == 1) {
            x = 2;
        } else if (slot == 3) {
            x = GameCanvas.screenWidth - 2;
        }
        GameCanvas.fontSmall.drawString(g, player.shortName + timer(player.id), x, y, align);
        y += GameCanvas.fontSmall.getHeight() + 2;
        if (shown[seat] != null) {
            // Row width with a 10 px step: 3 cards at cardWidth 40 give 2*10+40 = 60, so a
            // left-anchored row is centred 30 px right of x.
            int width = (shown[seat].size() - 1) * 10 + cardWidth;
            int center = align == 0 ? x + width / 2 : align == 1 ? x - width / 2 : x;
            paintRow(g, shown[seat], center, y, 10, -1);
        } else {
            GameCanvas.fontSmall.drawString(g, cardsLeft[seat] + " lá", x, y, align);
        }
    }

    private String timer(int playerId) {
        if (playerId != currentTurn || turnDeadline == 0L) {
            return "";
        }
        // Whole seconds left, taken from the now that update sets; for example, 12500 ms left
        // shows " (12)".
        return " (" + (turnDeadline - now) / 1000L + ")";
    }

    // Overlapping cards centred on x; raised cards stand 10 px higher; the cursor card gets a bar above it
    static void paintRow(Graphics g, Vector cards, int x, int top, int step, int cursor) {
        int n = cards.size();
        // The left edge is half the total width, (n-1)*step+cardWidth, to the left of x; every
        // card's position is rewritten on each paint.
        int left = x - ((n - 1) * step + cardWidth) / 2;
        for (int i = 0; i < n; ++i) {
            Card card = (Card) cards.elementAt(i);
            card.posX = left + i * step + 27;
            card.posY = top + 36 - (card.raised ? 10 : 0);
            // Cards narrower than 54 px are all drawn mini. Otherwise only the last card shows its
            // full face, and the overlapped ones show a corner.
            if (cardWidth < 54) {
                card.drawMini(g);
            } else if (i == n - 1) {
                card.drawFront(g);
            } else if (card.raised) {
                card.drawRaisedCorner(g);
            } else {
                card.drawCorner(g);
            }
            if (i == cursor) {
                g.setColor(0xE02020);
                // The bar is 3 px high and sits 5 px above the card's top, so it rises with a
                // raised card. It spans the step for an overlapped card or the full card width for
                // the last one, less 4 px.
                g.fillRect(left + i * step + 2, card.posY - 36 - 5, (i == n - 1 ? cardWidth : step) - 4, 3);
            }
        }
    }
}
