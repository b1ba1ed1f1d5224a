package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class BoardGamePacketHandler implements MessageTarget {
    private static BoardGamePacketHandler instance = new BoardGamePacketHandler();

    public static void openLobby(int type) {
        Room.seatCount = 2;
        SceneManager.banVariant = 0;
        Room handler;
        if (type == 0) {
            RoomListPanel.ownerName = TextTables.gameNames[2];
            handler = CaroTable.getInstance();
        } else {
            RoomListPanel.ownerName = TextTables.gameNames[3];
            if (GomokuTable.instance == null) {
                GomokuTable.instance = (GomokuTable)(handler = new GomokuTable());
            } else {
                handler = GomokuTable.instance;
            }
        }
        RoomPacketHandler.board = handler;
        RoomPacketHandler.instance.next = instance;
    }

    public final void handleMessage(PacketBuffer packet) {
        try {
            byte id1 = -1;
            byte id2 = -1;
            // Type 37 (match results) carries no room ids and is accepted for any room
            if (packet.type != 37) {
                id1 = packet.getInputStream().readByte();
                id2 = packet.getInputStream().readByte();
            }
            if (!Room.isRoom(id1, id2) && packet.type != 37) {
                return;
            }
            switch (packet.type) {
                case 20: {
                    byte boardType;
                    int totalTime;
                    boardType = packet.getInputStream().readByte();
                    totalTime = packet.getInputStream().readInt();
                    GameCanvas.closeDialog();
                    RoomPacketHandler.board.onMatchStart(totalTime, boardType);
                    RoomPacketHandler.board.enterFullScreen();
                    return;
                }
                case 21: {
                    int playerId;
                    byte playerX;
                    byte playerY;
                    int piece;
                    playerId = packet.getInputStream().readInt();
                    playerX = packet.getInputStream().readByte();
                    playerY = packet.getInputStream().readByte();
                    piece = packet.getInputStream().readInt();
                    RoomPacketHandler.board.onMove(playerId, playerX, playerY, piece);
                    return;
                }
                case 22: {
                    int actorId;
                    byte type;
                    byte idx;
                    actorId = packet.getInputStream().readInt();
                    type = packet.getInputStream().readByte();
                    idx = packet.getInputStream().readByte();
                    RoomPacketHandler.board.onMove(actorId, type, idx, -1);
                    PlayerCharacter actor = Room.findSeat(actorId);
                    RoomPacketHandler.board.showDialog(new StringBuffer(String.valueOf(actor.name)).append(" đã chiến thắng").toString());
                    Room.clearReady();
                    return;
                }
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
                case 26: {
                    Room.showBubble("Đối thủ không đồng ý", 65, -1);
                    return;
                }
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
                case 37: {
                    Vector rows = new Vector();
                    while (packet.getInputStream().available() > 0) {
                        byte result = packet.getInputStream().readByte();
                        int actorId = packet.getInputStream().readInt();
                        int xu = packet.getInputStream().readInt();
                        int cash = packet.getInputStream().readInt();
                        PlayerCharacter actor = Room.findSeat(actorId);
                        actor.setScore(actor.score + xu);
                        int rankDelta = xu * 100 / (actor.level * 100);
                        String line = actor.name;
                        if (result == 0) {
                            line = new StringBuffer(String.valueOf(line)).append(": Hòa").toString();
                        } else if (result == -1) {
                            line = new StringBuffer(String.valueOf(line)).append(": Thua").toString();
                        } else if (result == 1) {
                            line = new StringBuffer(String.valueOf(line)).append(": Thắng").toString();
                        }
                        rows.addElement(line);
                        String value = null;
                        if (xu == 0 && cash == 0) {
                            value = "Tiền, cấp không đổi";
                        } else {
                            String part = "Cấp:";
                            if (rankDelta >= 0) {
                                part = new StringBuffer(String.valueOf(part)).append("+").append(rankDelta).toString();
                            } else {
                                part = new StringBuffer(String.valueOf(part)).append(rankDelta).toString();
                            }
                            part = new StringBuffer(String.valueOf(part)).append("%   Tiền: ").toString();
                            if (cash >= 0) {
                                part = new StringBuffer(String.valueOf(part)).append("+").append(cash).toString();
                            } else {
                                part = new StringBuffer(String.valueOf(part)).append(cash).toString();
                            }
                            value = new StringBuffer(String.valueOf(part)).append("xu.").toString();
                        }
                        rows.addElement(value);
                    }
                    InfoPanel.getInstance().items = rows;
                    return;
                }
                default: {
                }
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
