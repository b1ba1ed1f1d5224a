package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class RoomPacketHandler
        implements MessageTarget {

    public static RoomPacketHandler instance = new RoomPacketHandler();

    public static void register() {
        MessageDispatcher.getInstance().activeHandler = instance;
    }
    public MessageTarget next;
    public static Room board;

    public final void handleMessage(PacketBuffer packet) {
        try {
            switch (packet.type) {

                case 61:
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
                    GameCanvas.showWaiting("Lấy danh sách phòng..");
                    RequestSender.getInstance().sendRoomListRequest();
                    RoomListPanel.getInstance().scrollIn();
                    return;
                case 8: {
                    System.out.println("join board");
                    byte maxSeats = packet.getInputStream().readByte();
                    byte mySeat = packet.getInputStream().readByte();
                    int hostId = packet.getInputStream().readInt();
                    int spectatorId = packet.getInputStream().readInt();
                    Vector playerList = new Vector();
                    while (packet.getInputStream().available() > 0) {
                        PlayerCharacter p = new PlayerCharacter();
                        p.id = packet.getInputStream().readInt();
                        if (p.id != -1) {
                            p.setName(packet.getInputStream().readUTF());
                            p.setMoney(packet.getInputStream().readInt());
                            byte length = packet.getInputStream().readByte();
                            for (int i = 0; i < length; i++) {
                                OwnedItem move = new OwnedItem(packet.getInputStream().readShort());
                                p.addItem(move);
                            }
                            int s = packet.getInputStream().readInt();
                            p.setScore(s);
                            p.ready = packet.getInputStream().readBoolean();
                            if (p.id == GameMidlet.player.id) {
                                GameMidlet.player.setScore(s);
                                GameMidlet.player.setMoney(p.getMoney());
                            }
                            p.weaponId = packet.getInputStream().readShort();
                        } else {
                            p.setName("");
                        }
                        playerList.addElement(p);
                    }

                    board.setRoomInfo(maxSeats, mySeat, hostId, spectatorId, playerList);
                    Session.getInstance().inRoom = true;
                    Room.matchRunning = false;
                    Room.inMatch = false;
                    for (int i = 0, n = playerList.size(); i < n; i++) {
                        PlayerCharacter player = (PlayerCharacter) playerList.elementAt(i);
                        if (player.id == hostId) {
                            player.ready = true;
                        }
                        if (player.id == GameMidlet.player.id) {
                            GameMidlet.player.setMoney(player.getMoney());
                        }
                    }

                    if (SceneManager.banVariant == 0) {
                        board.loadScene(60);
                    } else {
                        board.loadScene(61);
                    }
                    board.enterFullScreen();
                    Session.getInstance().setBusy(false);
                    GameCanvas.closeDialog();
                    break;
                }
                case 19: {
                    byte roomLevel = packet.getInputStream().readByte();
                    byte maxPlayers = packet.getInputStream().readByte();
                    int stake = packet.getInputStream().readInt();
                    if (Room.isRoom(roomLevel, maxPlayers)) {
                        board.setStake(stake);
                    }
                    break;
                }
                case 9: {
                    byte chatRoomLevel = packet.getInputStream().readByte();
                    byte chatMaxPlayers = packet.getInputStream().readByte();
                    int senderId = packet.getInputStream().readInt();
                    String chatMessage = packet.getInputStream().readUTF();
                    if (Room.isRoom(chatRoomLevel, chatMaxPlayers)) {
                        Room.addChat(senderId, chatMessage);
                    }
                    break;
                }
                case 12: {
                    PlayerCharacter pl = new PlayerCharacter();
                    byte seatIndex = packet.getInputStream().readByte();
                    pl.id = packet.getInputStream().readInt();
                    pl.setName(packet.getInputStream().readUTF());
                    pl.setMoney(packet.getInputStream().readInt());
                    byte nmove = packet.getInputStream().readByte();
                    for (int i = 0; i < nmove; i++) {
                        OwnedItem move = new OwnedItem(packet.getInputStream().readShort());
                        pl.addItem(move);
                    }
                    pl.state = 0;
                    pl.setScore(packet.getInputStream().readInt());
                    pl.weaponId = packet.getInputStream().readShort();
                    pl.ready = false;

                    Session.getInstance().inRoom = true;
                    pl.ready = false;
                    board.setSeat(seatIndex, pl);
                    break;
                }
                case 16: {
                    int id = packet.getInputStream().readInt();
                    boolean ready = packet.getInputStream().readBoolean();

                    if (id == GameMidlet.player.id) {
                        GameCanvas.closeDialog();
                    }
                    Room.setReady(id, ready);
                    break;
                }
                case 14: {
                    int seat = packet.getInputStream().readInt();
                    int winnerId = packet.getInputStream().readInt();
                    if (Room.inMatch && Room.seatCount == 2) {
                        board.showDialog("Đối thủ thoát ngang khỏi bàn. Bạn giành chiến thắng");
                    }
                    Session.getInstance().inRoom = true;
                    Room.removePlayer(seat);
                    Room.setOwner(winnerId);
                    break;
                }
                case 52: {
                    byte lr = packet.getInputStream().readByte();
                    byte killerSeat = packet.getInputStream().readByte();
                    int killedId = packet.getInputStream().readInt();
                    int killedUserId = packet.getInputStream().readInt();
                    String killedName = packet.getInputStream().readUTF();
                    PlayerCharacter player = Room.findSeat(killedId);
                    if (killedUserId != 0 && player != null) {
                        player.setMoney(player.getMoney() + killedUserId);
                        if (GameMidlet.player.id == killedId) {
                            GameMidlet.player.setMoney(player.getMoney());
                        }
                        Room.addChat(killedId, killedName);
                        Room.showEffect(killedId, killedUserId);
                    }
                    break;
                }
                case 11: {
                    byte dcRoomLevel = packet.getInputStream().readByte();
                    byte dcMaxPlayers = packet.getInputStream().readByte();
                    int dcSeat = packet.getInputStream().readInt();
                    if (Room.isRoom(dcRoomLevel, dcMaxPlayers)) {
                        Room.removePlayer(dcSeat);
                        if (dcSeat == GameMidlet.player.id) {
                            GameCanvas.showOkDialog("Bạn bị kick bởi chủ bàn", new KickedCallback(this));
                        }
                    }
                    break;
                }
                case 6:
                    Vector v = new Vector();
                    while (packet.getInputStream().available() > 0) {
                        RoomInfo room = new RoomInfo();
                        room.id = packet.getInputStream().readByte();
                        room.category = packet.getInputStream().readByte();
                        int used = packet.getInputStream().readByte();
                        int max = packet.getInputStream().readByte();
                        room.fullness = (byte) (used >= max ? 2 : used * 2 / max);

                        v.addElement(room);

                    }
                    GameCanvas.closeDialog();
                    RoomListPanel.getInstance().setRooms(v);
                    RoomListPanel.getInstance().enterFullScreen();
                    break;
                case 7:
                    Vector mgs = new Vector();
                    byte mgr = packet.getInputStream().readByte();
                    while (packet.getInputStream().available() > 0) {
                        TableInfo mg = new TableInfo();
                        mg.number = packet.getInputStream().readByte();
                        int nc = packet.getInputStream().readUnsignedByte();

                        // low and high nibble of the same byte
                        mg.playerCount = (byte) (nc % 16);
                        mg.seatCount = (byte) (nc / 16);

                        nc = packet.getInputStream().readUnsignedByte();
                        mg.locked = (nc & 1) != 0;
                        mg.playing = (nc & 2) != 0;

                        mg.stake = packet.getInputStream().readInt();
                        mg.stakeText = GameCanvas.formatNumber(mg.stake) + "$";
                        mgs.addElement(mg);
                    }
                    GameCanvas.closeDialog();
                    SceneManager.getInstance().betMode = mgr;
                    SceneManager.getInstance().setTables(mgs);
                    SceneManager.getInstance().enterFullScreen();
                    break;
                default:
                    next.handleMessage(packet);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
