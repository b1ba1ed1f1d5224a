/*
 * Routes board-game packets for the two-seat caro and gomoku tables. openLobby picks the table
 * object for the chosen game, stores it in RoomPacketHandler.board and links this handler after
 * RoomPacketHandler.instance, so it must run before game packets arrive. handleMessage reads a
 * room id and table number first (except for type 37), drops packets meant for other tables, then
 * dispatches on the type: match start, moves, win, timeout, draw offer and answers, loss, and a
 * results summary that fills the info panel. Any exception while reading is printed and the rest
 * of the packet is dropped.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class BoardGamePacketHandler implements MessageTarget {
    /**
     * Single shared handler; openLobby links this instance into the room handler chain.
     */
    private static BoardGamePacketHandler instance = new BoardGamePacketHandler();

    /**
     * game 0 selects caro through CaroTable.getInstance; any other value selects gomoku, creating
     * GomokuTable.instance on first use and reusing it afterwards. Both games set two seats and
     * banVariant 0 before the table is stored.
     */
    public static void openLobby(int game) {
        Room.seatCount = 2;
        TableGridScreen.banVariant = 0;
        Room room;
        if (game == 0) {
            RoomListPanel.gameName = TextTables.gameNames[2];
            room = CaroTable.getInstance();
        } else {
            RoomListPanel.gameName = TextTables.gameNames[3];
            if (GomokuTable.instance == null) {
                GomokuTable.instance = (GomokuTable)(room = new GomokuTable());
            } else {
                room = GomokuTable.instance;
            }
        }
        RoomPacketHandler.board = room;
        // Links this handler as the next target after the room handler.
        RoomPacketHandler.instance.next = instance;
    }

    public final void handleMessage(PacketBuffer packet) {
        try {
            // Both ids stay -1 for type 37, whose body has no room header.
            byte roomId = -1;
            byte tableNo = -1;
            // Type 37 (match results) carries no room ids and is accepted for any room
            if (packet.type != 37) {
                roomId = packet.getInputStream().readByte();
                tableNo = packet.getInputStream().readByte();
            }
            // Packets for another room or table are ignored, except type 37.
            if (!Room.isRoom(roomId, tableNo) && packet.type != 37) {
                return;
            }
            switch (packet.type) {
                // Match start: turn length in seconds, then the id of the player who moves first;
                // the dialog closes before the board switches to full screen.
                case 20: {
                    byte turnSeconds;
                    int firstPlayerId;
                    turnSeconds = packet.getInputStream().readByte();
                    firstPlayerId = packet.getInputStream().readInt();
                    GameCanvas.closeDialog();
                    RoomPacketHandler.board.onMatchStart(firstPlayerId, turnSeconds);
                    RoomPacketHandler.board.enterFullScreen();
                    return;
                }
                // Move: mover id, cell x and y, then the id of the player to move next.
                case 21: {
                    int playerId;
                    byte playerX;
                    byte playerY;
                    int nextPlayerId;
                    playerId = packet.getInputStream().readInt();
                    playerX = packet.getInputStream().readByte();
                    playerY = packet.getInputStream().readByte();
                    nextPlayerId = packet.getInputStream().readInt();
                    RoomPacketHandler.board.onMove(playerId, playerX, playerY, nextPlayerId);
                    return;
                }
                // Winning move: the final cell is applied with next player -1 so no one holds the
                // turn, then the winner's name from the seat list is announced and ready flags are
                // cleared.
                case 22: {
                    int playerId;
                    byte x;
                    byte y;
                    playerId = packet.getInputStream().readInt();
                    x = packet.getInputStream().readByte();
                    y = packet.getInputStream().readByte();
                    RoomPacketHandler.board.onMove(playerId, x, y, -1);
                    PlayerCharacter player = Room.findSeat(playerId);
                    RoomPacketHandler.board.showDialog(new StringBuffer(String.valueOf(player.name)).append(" đã chiến thắng").toString());
                    Room.clearReady();
                    return;
                }
                // Timeout: the id is the player who ran out of time, so a match with the local
                // player's id means this client lost.
                case 23: {
                    int playerId;
                    String resultText;
                    playerId = packet.getInputStream().readInt();
                    if (playerId == GameMidlet.player.id) {
                        resultText = "Bạn thua do hết giờ mà ko đánh";
                    } else {
                        resultText = "Bạn thắng do đối phương hết giờ mà ko đánh.";
                    }
                    RoomPacketHandler.board.showDialog(resultText);
                    Room.clearReady();
                    return;
                }
                // Draw offer: shows a two-item menu whose actions both receive this handler.
                case 24: {
                    Vector menuItems = new Vector();
                    menuItems.addElement(new MenuItem("Không", new RefuseDrawAction(this)));
                    menuItems.addElement(new MenuItem("OK", new AcceptDrawAction(this)));
                    GameCanvas.showMenu("Đối thủ muốn xin hòa. bạn đồng ý hòa không?", menuItems);
                    return;
                }
                case 25: {
                    RoomPacketHandler.board.showDialog("Ván hòa.");
                    Room.clearReady();
                    return;
                }
                // Opponent refused the draw; only a bubble is shown.
                case 26: {
                    Room.showBubble("Đối thủ không đồng ý", 65, -1);
                    return;
                }
                // Loss: the id names the losing player, compared with the local player as in type
                // 23.
                case 27: {
                    int playerId;
                    String resultText;
                    playerId = packet.getInputStream().readInt();
                    if (playerId == GameMidlet.player.id) {
                        resultText = "Bạn thua";
                    } else {
                        resultText = "Bạn thắng";
                    }
                    RoomPacketHandler.board.showDialog(resultText);
                    Room.clearReady();
                    return;
                }
                // Results: records repeat until the stream is empty, each a result byte (0 draw,
                // -1 loss, 1 win), player id, exp and money; each record adds two rows, name with
                // outcome and then the change line.
                case 37: {
                    Vector rows = new Vector();
                    while (packet.getInputStream().available() > 0) {
                        byte result = packet.getInputStream().readByte();
                        int playerId = packet.getInputStream().readInt();
                        int exp = packet.getInputStream().readInt();
                        int money = packet.getInputStream().readInt();
                        PlayerCharacter player = Room.findSeat(playerId);
                        // The exp gain is added to the seat's stored score before the percentage
                        // is derived.
                        player.setScore(player.score + exp);
                        // Exp as a percentage of level*100: level 5 and exp 50 give 50*100/500 =
                        // 10, shown as Cấp:+10%. Integer division truncates toward zero, so exp -3
                        // at level 5 gives 0, shown as +0.
                        int levelPercent = exp * 100 / (player.level * 100);
                        String line = player.name;
                        // Any other result code leaves only the name on the row.
                        if (result == 0) {
                            line = new StringBuffer(String.valueOf(line)).append(": Hòa").toString();
                        } else if (result == -1) {
                            line = new StringBuffer(String.valueOf(line)).append(": Thua").toString();
                        } else if (result == 1) {
                            line = new StringBuffer(String.valueOf(line)).append(": Thắng").toString();
                        }
                        rows.addElement(line);
                        String value = null;
                        // When exp and money are both zero a fixed no-change row replaces the
                        // numbers.
                        if (exp == 0 && money == 0) {
                            value = "Tiền, cấp không đổi";
                        } else {
                            String part = "Cấp:";
                            // An explicit + is added only to non-negative values; negatives
                            // already carry their minus sign.
                            if (levelPercent >= 0) {
                                part = new StringBuffer(String.valueOf(part)).append("+").append(levelPercent).toString();
                            } else {
                                part = new StringBuffer(String.valueOf(part)).append(levelPercent).toString();
                            }
                            part = new StringBuffer(String.valueOf(part)).append("%   Tiền: ").toString();
                            if (money >= 0) {
                                part = new StringBuffer(String.valueOf(part)).append("+").append(money).toString();
                            } else {
                                part = new StringBuffer(String.valueOf(part)).append(money).toString();
                            }
                            value = new StringBuffer(String.valueOf(part)).append("xu.").toString();
                        }
                        rows.addElement(value);
                    }
                    // Replaces the info panel's rows wholesale with the pairs built above.
                    InfoPanel.getInstance().items = rows;
                    return;
                }
                default: {
                }
            }
            return;
        } catch (Exception ex) {
            // Read or lookup failures end up here and the remaining fields are skipped.
            ex.printStackTrace();
        }
    }
}
