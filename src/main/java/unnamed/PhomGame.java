package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The game messages of the fourth game's table (mode 7, Phỏm; cards with the ace low). Like the other tables, each
 * message starts with the room and table bytes: 20 the deal (byte turn seconds, byte n, n cards, int first player),
 * 22 a draw (int player, byte card or -1), 21 a discard (int player, byte card, int next player or -1), 50 the end
 * of the hand, 51 a result row, 54 a text. A player draws ("Bốc"), picks a card and discards it ("Đánh"), or claims
 * "Ù" with ten cards that make melds.
 */
final class PhomGame extends PacketWriter implements MessageTarget {
    private PhomTable table;
    /** The discard of the picked card, written and not yet sent (PhomDiscardAction sends it). */
    public PacketWriter pendingDiscard;
    /**
     * Draws are inserted by ascending value; the dealt order is kept as received.
     */
    private Vector hand = new Vector();
    public int cursor;
    private Card picked;
    private Card discard;
    public boolean handOver;

    PhomGame(PhomTable owner) {
        table = owner;
    }

    /**
     * Any read failure is printed and the rest of the message is dropped.
     */
    public final void handleMessage(PacketBuffer packet) {
        try {
            byte room = packet.getInputStream().readByte();
            byte tableNo = packet.getInputStream().readByte();
            // Messages for another room or table are dropped after the two header bytes.
            if (!Room.isRoom(room, tableNo)) {
                return;
            }
            switch (packet.type) {
                case 20:
                    Room.secondsPerTurn = packet.getInputStream().readByte();
                    // A new deal replaces the hand, and unpick also drops any written discard.
                    hand = new Vector();
                    for (int n = packet.getInputStream().readByte(); n > 0; --n) {
                        hand.addElement(new Card(packet.getInputStream().readByte(), true));
                    }
                    unpick();
                    discard = null;
                    handOver = false;
                    InfoPanel.getInstance().items = new Vector();
                    Room.inMatch = true;
                    Room.clearReady();
                    GameCanvas.closeDialog();
                    Room.resetPositions();
                    // The first player is read last, after all the resets.
                    setTurn(packet.getInputStream().readInt());
                    break;
                case 22: {
                    int player = packet.getInputStream().readInt();
                    byte card = packet.getInputStream().readByte();
                    // Only the local player's draws reach the hand.
                    if (player == GameMidlet.player.id) {
                        int at = 0;
                        // The card is inserted before the first card of equal or higher value;
                        // e.g. drawing 8 into 3, 7, 9 puts it at index 2, and the cursor follows
                        // it.
                        while (at < hand.size() && ((Card) hand.elementAt(at)).value < card) {
                            ++at;
                        }
                        hand.insertElementAt(new Card(card, true), at);
                        cursor = at;
                    }
                    setTurn(player);
                    break;
                }
                case 21: {
                    int player = packet.getInputStream().readInt();
                    discard = new Card(packet.getInputStream().readByte(), true);
                    // Only the local player's discards leave the hand, and each removal also
                    // clears the pick.
                    for (int i = 0; player == GameMidlet.player.id && i < hand.size(); ++i) {
                        if (((Card) hand.elementAt(i)).value == discard.value) {
                            hand.removeElementAt(i);
                            unpick();
                        }
                    }
                    // The next player may be -1.
                    setTurn(packet.getInputStream().readInt());
                    break;
                }
                case 50:
                    GameCanvas.closeDialog();   // e.g. the wait after "Xin thua"
                    handOver = true;
                    Room.matchRunning = false;
                    // A deadline of 0 hides the countdown in paint.
                    Room.turnDeadline = 0L;
                    // -1 matches no player, so myTurn is false.
                    table.currentTurn = -1;
                    break;
                case 51:
                    TienLenTable.addResult(packet.getInputStream().readInt(), packet.getInputStream().readByte(), packet.getInputStream().readInt(), packet.getInputStream().readInt());
                    break;
                case 54:
                    Room.showBubble(packet.getInputStream().readUTF(), 65, -1);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setTurn(int player) {
        table.currentTurn = player;
        // e.g. 20 seconds per turn gives a deadline of now + 20000 ms.
        Room.turnDeadline = System.currentTimeMillis() + Room.secondsPerTurn * 1000L;
    }

    final boolean myTurn() {
        return Room.inMatch && !handOver && table.currentTurn == GameMidlet.player.id;
    }

    final boolean mustDraw() {
        // Ten cards is a full hand; with fewer, the turn starts with a draw.
        return hand.size() < 10;
    }

    /** "Bỏ chọn": the picked card goes back into the hand and its discard is dropped. */
    public final void unpick() {
        if (picked != null) {
            picked.raised = false;
        }
        picked = null;
        pendingDiscard = null;
    }

    /**
     * Returns -1 on an empty hand, else the index held within 0..size-1.
     */
    public final int clampIndex(int index) {
        if (hand.size() == 0) {
            return -1;
        }
        return Math.max(0, Math.min(hand.size() - 1, index));
    }

    /** Picks the card to discard (again: puts it back) and writes its discard. */
    public final void pick(int index) {
        // -1 from clampIndex means an empty hand, so only the old pick is dropped.
        Card card = index == -1 ? null : (Card) hand.elementAt(index);
        // Picking the picked card again only puts it back.
        boolean again = card == picked;
        unpick();
        if (card == null || again) {
            return;
        }
        picked = card;
        card.raised = true;
        // Packet 108 holds the room, the table, a 1 byte and the card value. It stays unsent until
        // PhomDiscardAction flushes it.
        open((byte) 108);
        writeByte(Room.roomId);
        writeByte(Room.tableNo);
        writeByte(1);
        writeByte(card.value);
        // The game itself is the writer, so a new pick reopens and replaces the pending packet.
        pendingDiscard = this;
    }

    static void drawCard(PhomGame board) {
        board.drawCard();
    }

    static void claimWin(PhomGame board) {
        board.claimWin();
    }

    /** "Bốc": draws a card from the stock. */
    private void drawCard() {
        // Clearing the turn hides the draw command until the server's draw message sets the turn
        // again.
        table.currentTurn = -1;
        RequestSender.getInstance().passOrDraw(Room.roomId, Room.tableNo);
    }

    /** "Ù": claims the win with ten cards that make melds. */
    private void claimWin() {
        RequestSender.getInstance().claimWin(Room.roomId, Room.tableNo);
    }

    final void paint(Graphics g) {
        if (discard != null) {
            discard.posX = GameCanvas.centerX;
            discard.posY = GameCanvas.centerY;
            discard.drawFront(g);
        }
        PlayerCharacter player = Room.findSeat(table.currentTurn);
        if (player != null && player.id != -1) {
            // Seconds left, never below 0; empty when no deadline is set.
            String timer = Room.turnDeadline == 0L ? "" : " (" + Math.max(0L, (Room.turnDeadline - System.currentTimeMillis()) / 1000L) + ")";
            GameCanvas.fontSmall.drawString(g, "Lượt: " + player.shortName + timer, GameCanvas.centerX, GameCanvas.centerY - Room.cardHeight / 2 - 6 - GameCanvas.fontSmall.getHeight(), 2);
        }
        // Clamped every frame because the hand shrinks and the right key has no upper bound.
        cursor = clampIndex(cursor);
        // Spacing fits the row on screen, at most one card width; e.g. width 240, cardWidth 30 and
        // 10 cards give min(30, 202 / 9) = 22.
        int step = hand.size() > 1 ? Math.min(Room.cardWidth, (GameCanvas.screenWidth - 8 - Room.cardWidth) / (hand.size() - 1)) : 0;
        // -1 hides the cursor once the hand is over.
        TienLenTable.paintRow(g, hand, GameCanvas.centerX, GameCanvas.screenHeight - Scene.hudHeight - 4 - Room.cardHeight, step, handOver ? -1 : cursor);
    }
}
