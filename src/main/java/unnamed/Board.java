package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The game messages of the fourth game's table (mode 7). Like the other tables, each message starts with the room and
 * table bytes. Its own protocol is not known: it shows the server's texts and the end of a hand; cards that come in are
 * kept as a hand (ace low) that the player can look through.
 */
final class Board implements MessageTarget {
    private GameTable table;
    /** A request written and not yet sent (ReleaseAction sends it). */
    public PacketWriter view;
    private Vector hand;
    public int cursor;
    private boolean[] raised = new boolean[0];

    Board(GameTable owner) {
        table = owner;
    }

    public final void handleMessage(PacketBuffer packet) {
        try {
            byte room = packet.getInputStream().readByte();
            byte tableNo = packet.getInputStream().readByte();
            if (!Room.isRoom(room, tableNo)) {
                return;
            }
            switch (packet.type) {
                case 20:
                    hand = new Vector();
                    while (packet.getInputStream().available() > 0) {
                        hand.addElement(new Card(packet.getInputStream().readByte(), true));
                    }
                    raised = new boolean[hand.size()];
                    cursor = 0;
                    Room.inMatch = true;
                    Room.clearReady();
                    GameCanvas.closeDialog();
                    Room.resetPositions();
                    break;
                case 50:
                    refresh();
                    break;
                case 54:
                    Room.showBubble(packet.getInputStream().readUTF(), 65, -1);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** The hand is over: back to the waiting room. */
    public final void refresh() {
        hand = null;
        stop(this);
    }

    public final int find(int index) {
        if (hand == null || hand.size() == 0) {
            return -1;
        }
        return Math.max(0, Math.min(hand.size() - 1, index));
    }

    public final void select(int index) {
        if (index != -1) {
            raised[index] = !raised[index];
        }
    }

    static void resume(Board board) {
        board.cursor = board.find(board.cursor);
    }

    static void stop(Board board) {
        Room.clearReady();
        board.table.resetState();
    }

    final void paint(Graphics g) {
        if (hand == null) {
            return;
        }
        resume(this);
        int n = hand.size();
        int step = n > 1 ? Math.min(Room.cellWidth, (GameCanvas.screenWidth - 8 - Room.cellWidth) / (n - 1)) : 0;
        int left = GameCanvas.centerX - ((n - 1) * step + Room.cellWidth) / 2;
        int top = GameCanvas.screenHeight - AbstractScreen2.hudHeight - 4 - Room.cellHeight;
        for (int i = 0; i < n; ++i) {
            Card card = (Card) hand.elementAt(i);
            card.posX = left + i * step + 27;
            card.posY = top + 36 - (raised[i] ? 10 : 0);
            if (Room.cellWidth < 54) {
                card.drawHidden(g);
            } else if (i == n - 1) {
                card.drawFront(g);
            } else {
                card.drawBack(g);
            }
            if (i == cursor) {
                g.setColor(0xE02020);
                g.fillRect(left + i * step + 2, card.posY - 41, (i == n - 1 ? Room.cellWidth : step) - 4, 3);
            }
        }
    }
}
