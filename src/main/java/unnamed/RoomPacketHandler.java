/*
 * Handles room and table packets as one link in a handler chain. handleMessage switches on
 * packet.type, reads each field from the packet's input stream in a fixed order, and updates the
 * static board, Session flags and the room and table list screens. Types it does not handle go to
 * next. register makes the single instance the dispatcher's active handler. Any exception, such as
 * reading past the end of a packet, is printed and the rest of that packet is dropped.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class RoomPacketHandler
        implements MessageTarget {

    /**
     * The one shared instance that register installs.
     */
    public static RoomPacketHandler instance = new RoomPacketHandler();

    public static void register() {
        MessageDispatcher.getInstance().activeHandler = instance;
    }
    /**
     * Receives every packet type this switch does not list. It must be set before such a packet
     * arrives; otherwise the resulting NullPointerException is caught and printed.
     */
    public MessageTarget next;
    /**
     * Cases 8, 12, 14 and 19 call this directly, so it must be assigned before those packets
     * arrive.
     */
    public static Room board;

    public final void handleMessage(PacketBuffer packet) {
        try {
            switch (packet.type) {

                case 61:
                    // mode chooses which lobby to open. An unlisted mode returns before the
                    // waiting dialog or the room list request.
                    byte mode = packet.getInputStream().readByte();
                    switch (mode) {
                        case 7:
                            LobbyOpener.open();
                            break;
                        case 5:
                            BoardGamePacketHandler.openLobby(0);
                            break;
                        case 3:
                            TienLenPacketHandler.openLobby();
                            break;
                        case 1:
                            BoardGamePacketHandler.openLobby(1);
                            break;
                        default:
                            return;
                    }
                    // After the lobby opens, the client shows a waiting message, requests the room
                    // list and slides the panel in. Case 6 parses a room list packet into the same
                    // panel.
                    GameCanvas.showWaiting("Lấy danh sách phòng..");
                    RequestSender.getInstance().sendRoomListRequest();
                    RoomListPanel.getInstance().scrollIn();
                    return;
                case 8: {
                    System.out.println("join board");
                    // The header carries room, table, owner id and stake. Seat records follow
                    // until no bytes remain.
                    byte roomId = packet.getInputStream().readByte();
                    byte tableNo = packet.getInputStream().readByte();
                    int ownerId = packet.getInputStream().readInt();
                    int stake = packet.getInputStream().readInt();
                    Vector playerList = new Vector();
                    while (packet.getInputStream().available() > 0) {
                        PlayerCharacter p = new PlayerCharacter();
                        p.id = packet.getInputStream().readInt();
                        // An id of -1 marks an empty seat: no further fields are read for it. It
                        // is still added, with an empty name, so later seats keep their positions.
                        if (p.id != -1) {
                            p.setName(packet.getInputStream().readUTF());
                            p.setMoney(packet.getInputStream().readInt());
                            byte itemCount = packet.getInputStream().readByte();
                            for (int i = 0; i < itemCount; i++) {
                                OwnedItem item = new OwnedItem(packet.getInputStream().readShort());
                                p.addItem(item);
                            }
                            int exp = packet.getInputStream().readInt();
                            p.setScore(exp);
                            p.ready = packet.getInputStream().readBoolean();
                            // For the local player's own seat, score and money are copied into
                            // GameMidlet.player.
                            if (p.id == GameMidlet.player.id) {
                                GameMidlet.player.setScore(exp);
                                GameMidlet.player.setMoney(p.getMoney());
                            }
                            // weaponId is the last field of a seat record; reading in any other
                            // order would misalign every later seat.
                            p.weaponId = packet.getInputStream().readShort();
                        } else {
                            p.setName("");
                        }
                        playerList.addElement(p);
                    }

                    board.setRoomInfo(roomId, tableNo, ownerId, stake, playerList);
                    // Entering a table clears both match flags, so the board starts in its waiting
                    // state.
                    Session.getInstance().inRoom = true;
                    Room.matchRunning = false;
                    Room.inMatch = false;
                    for (int i = 0, n = playerList.size(); i < n; i++) {
                        PlayerCharacter player = (PlayerCharacter) playerList.elementAt(i);
                        // The owner's seat is forced ready, whatever flag the packet carried.
                        if (player.id == ownerId) {
                            player.ready = true;
                        }
                        if (player.id == GameMidlet.player.id) {
                            GameMidlet.player.setMoney(player.getMoney());
                        }
                    }

                    // banVariant 0 loads scene 60 and any other value loads scene 61.
                    if (TableGridScreen.banVariant == 0) {
                        board.loadScene(60);
                    } else {
                        board.loadScene(61);
                    }
                    // The board goes full screen before the busy flag and the dialog are cleared.
                    board.enterFullScreen();
                    Session.getInstance().setBusy(false);
                    GameCanvas.closeDialog();
                    break;
                }
                case 19: {
                    byte roomId = packet.getInputStream().readByte();
                    byte tableNo = packet.getInputStream().readByte();
                    int stake = packet.getInputStream().readInt();
                    // The new stake is applied only when the packet's room and table match the
                    // current ones.
                    if (Room.isRoom(roomId, tableNo)) {
                        board.setStake(stake);
                    }
                    break;
                }
                case 9: {
                    byte roomId = packet.getInputStream().readByte();
                    byte tableNo = packet.getInputStream().readByte();
                    int senderId = packet.getInputStream().readInt();
                    String chatMessage = packet.getInputStream().readUTF();
                    // Chat from another room or table is ignored.
                    if (Room.isRoom(roomId, tableNo)) {
                        Room.addChat(senderId, chatMessage);
                    }
                    break;
                }
                case 12: {
                    // A player takes a seat. This record has the same fields as a case 8 seat
                    // except the ready flag, and the new player always starts not ready with state
                    // 0.
                    PlayerCharacter player = new PlayerCharacter();
                    byte seatIndex = packet.getInputStream().readByte();
                    player.id = packet.getInputStream().readInt();
                    player.setName(packet.getInputStream().readUTF());
                    player.setMoney(packet.getInputStream().readInt());
                    byte itemCount = packet.getInputStream().readByte();
                    for (int i = 0; i < itemCount; i++) {
                        OwnedItem item = new OwnedItem(packet.getInputStream().readShort());
                        player.addItem(item);
                    }
                    player.state = 0;
                    player.setScore(packet.getInputStream().readInt());
                    player.weaponId = packet.getInputStream().readShort();
                    player.ready = false;

                    Session.getInstance().inRoom = true;
                    player.ready = false;
                    board.setSeat(seatIndex, player);
                    break;
                }
                case 16: {
                    int id = packet.getInputStream().readInt();
                    boolean ready = packet.getInputStream().readBoolean();

                    // Receiving one's own ready change closes any open dialog.
                    if (id == GameMidlet.player.id) {
                        GameCanvas.closeDialog();
                    }
                    Room.setReady(id, ready);
                    break;
                }
                case 14: {
                    int leaverId = packet.getInputStream().readInt();
                    int newOwnerId = packet.getInputStream().readInt();
                    // A leaver during a match at a two-seat table means the remaining player wins.
                    // The dialog is shown before the seat is cleared.
                    if (Room.inMatch && Room.seatCount == 2) {
                        board.showDialog("Đối thủ thoát ngang khỏi bàn. Bạn giành chiến thắng");
                    }
                    Session.getInstance().inRoom = true;
                    Room.removePlayer(leaverId);
                    // Ownership moves to the id the packet names, after the leaver is removed.
                    Room.setOwner(newOwnerId);
                    break;
                }
                case 52: {
                    byte roomId = packet.getInputStream().readByte();
                    byte tableNo = packet.getInputStream().readByte();
                    int playerId = packet.getInputStream().readInt();
                    int amount = packet.getInputStream().readInt();
                    String text = packet.getInputStream().readUTF();
                    // Unlike cases 9 and 19, the seat is found by player id alone.
                    PlayerCharacter player = Room.findSeat(playerId);
                    // A zero amount or an unseated player changes nothing and shows no chat or
                    // effect.
                    if (amount != 0 && player != null) {
                        player.setMoney(player.getMoney() + amount);
                        if (GameMidlet.player.id == playerId) {
                            GameMidlet.player.setMoney(player.getMoney());
                        }
                        Room.addChat(playerId, text);
                        Room.showEffect(playerId, amount);
                    }
                    break;
                }
                case 11: {
                    byte roomId = packet.getInputStream().readByte();
                    byte tableNo = packet.getInputStream().readByte();
                    int kickedId = packet.getInputStream().readInt();
                    if (Room.isRoom(roomId, tableNo)) {
                        Room.removePlayer(kickedId);
                        // When the local player is the one kicked, an OK dialog is shown with a
                        // KickedCallback.
                        if (kickedId == GameMidlet.player.id) {
                            GameCanvas.showOkDialog("Bạn bị kick bởi chủ bàn", new KickedCallback(this));
                        }
                    }
                    break;
                }
                case 6:
                    Vector rooms = new Vector();
                    while (packet.getInputStream().available() > 0) {
                        RoomInfo room = new RoomInfo();
                        room.id = packet.getInputStream().readByte();
                        room.category = packet.getInputStream().readByte();
                        int used = packet.getInputStream().readByte();
                        int max = packet.getInputStream().readByte();
                        // Fullness falls into buckets 0, 1 or 2. For example, used 3 of max 8
                        // gives 6/8 = 0, used 5 of 8 gives 10/8 = 1, and used >= max gives 2. The
                        // last case also covers max 0, so nothing is divided by zero.
                        room.fullness = (byte) (used >= max ? 2 : used * 2 / max);

                        rooms.addElement(room);

                    }
                    GameCanvas.closeDialog();
                    RoomListPanel.getInstance().setRooms(rooms);
                    RoomListPanel.getInstance().enterFullScreen();
                    break;
                case 7:
                    Vector tables = new Vector();
                    byte roomId = packet.getInputStream().readByte();
                    while (packet.getInputStream().available() > 0) {
                        TableInfo table = new TableInfo();
                        table.number = packet.getInputStream().readByte();
                        // For example, 0x42 (66) gives 66 % 16 = 2 players and 66 / 16 = 4 seats.
                        // Reading it unsigned keeps the high nibble from turning negative.
                        int packed = packet.getInputStream().readUnsignedByte();

                        // low and high nibble of the same byte
                        table.playerCount = (byte) (packed % 16);
                        table.seatCount = (byte) (packed / 16);

                        packed = packet.getInputStream().readUnsignedByte();
                        // Bit 0 marks the table locked and bit 1 marks it playing; the other bits
                        // are ignored.
                        table.locked = (packed & 1) != 0;
                        table.playing = (packed & 2) != 0;

                        table.stake = packet.getInputStream().readInt();
                        // The stake text is formatted once here rather than on every paint.
                        table.stakeText = GameCanvas.formatNumber(table.stake) + "$";
                        tables.addElement(table);
                    }
                    GameCanvas.closeDialog();
                    // roomId is set before the tables are handed over and shown.
                    TableGridScreen.getInstance().roomId = roomId;
                    TableGridScreen.getInstance().setTables(tables);
                    TableGridScreen.getInstance().enterFullScreen();
                    break;
                default:
                    next.handleMessage(packet);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
