/*
 * Builds and sends the client's requests. Each method opens a packet with its own command byte,
 * writes its fields in a fixed order with PacketWriter's typed writers and flushes, so one call
 * produces one complete message. One shared sender is created lazily by getInstance. The write
 * order in each method is what the server reads, so adding, dropping or reordering a write changes
 * the message format.
 */
package unnamed;

import main.GameMidlet;

// The client's request sender.
// Room messages start with the room and table bytes (Room.roomId, Room.tableNo).
public final class RequestSender extends PacketWriter {

    private static RequestSender instance;

    public static RequestSender getInstance() {
        // Created on first use and reused afterwards, so every caller writes through the same
        // sender.
        if (instance == null) {
            instance = new RequestSender();
        }
        return instance;
    }

    // first request after connecting: the client's version and provider
    public final void sendVersion() {
        open((byte) -100);
        // The version goes out as a fixed string, followed by the provider turned into text by
        // string concatenation, whatever its type.
        writeUtf("1.7.2");
        writeUtf("" + GameMidlet.provider);
        flush();
    }

    // ask to enter state 3 rooms, 8 hub, 9 world, 10 farm, 11 house; the reply is -1 {state}
    public final void requestScreen(int state) {
        open((byte) -101);
        // The state follows the command as a single byte.
        writeByte(state);
        flush();
    }

    // answer to the -53 question
    public final void requestState(int value) {
        open((byte) -102);
        writeByte(value);
        flush();
    }

    // ask for one piece of information (kind 5 = hotline, reply -52)
    public final void request(byte kind, Object arg) {
        open((byte) -103);
        writeByte(kind);
        flush();
    }

    // choice in a server menu (-59, -81)
    public final void request(int id, byte type, int index, byte extra) {
        // Fields go in the order id, type, index, extra; the id uses writeInt and the others go
        // through writeByte.
        open((byte) -104);
        writeInt(id);
        writeByte(type);
        writeByte(index);
        writeByte(extra);
        flush();
    }

    /**
     * Sends text under command -105, with a kind byte in front of it.
     */
    public final void sendText(byte kind, String text) {
        open((byte) -105);
        writeByte(kind);
        writeUtf(text);
        flush();
    }

    /**
     * Only the item id follows the command, written with writeInt.
     */
    public final void sendUpgrade(int itemId) {
        open((byte) -106);
        writeInt(itemId);
        flush();
    }

    // remove an item: from the inventory (1) or from what the avatar wears (0)
    public final void sendDrop(int itemId, int fromInventory) {
        open((byte) -107);
        // Here the item id is written as a short, not with writeInt as in sendUpgrade.
        writeShort(itemId);
        writeByte(fromInventory);
        flush();
    }

    // 0 = sell or drop, 1 = use
    public final void sendItemAction(int itemId, byte action) {
        open((byte) -108);
        writeShort(itemId);
        writeByte(action);
        flush();
    }

    // an entry of a server list (ScrollItem.step), for a player or -1
    public final void sendRequest(int step, int playerId) {
        open((byte) -109);
        writeShort(step);
        writeInt(playerId);
        flush();
    }

    // reply -42
    public final void viewAchievements(int playerId) {
        open((byte) -110);
        writeInt(playerId);
        flush();
    }

    /**
     * The shop type goes out as a single byte.
     */
    public final void sendShopRequest(int type) {
        open((byte) -111);
        writeByte(type);
        flush();
    }

    /**
     * The recipient id comes first, then the message text.
     */
    public final void sendPrivateMessage(int playerId, String text) {
        open((byte) -112);
        writeInt(playerId);
        writeUtf(text);
        flush();
    }

    // answer to the -60 input prompt
    public final void send(int id, byte type, String text) {
        open((byte) -113);
        writeInt(id);
        writeByte(type);
        writeUtf(text);
        flush();
    }

    // room lobby: reply 6
    public final void sendRoomListRequest() {
        open((byte) -115);
        flush();
    }

    // tables of a room: reply 7
    public final void requestTables(byte room) {
        open((byte) -116);
        writeByte(room);
        flush();
    }

    // join a table with its password ("" = none): reply 8
    public final void joinTable(byte room, byte table, String password) {
        open((byte) -117);
        writeByte(room);
        writeByte(table);
        // An empty password is still written as a string, so the field is always present.
        writeUtf(password);
        flush();
    }

    public final void quickJoin() {
        // No fields follow the command, so no room or table is named.
        open((byte) 28);
        flush();
    }

    public final void claimWin(byte room, byte table) {
        open((byte) 53);
        writeByte(room);
        writeByte(table);
        flush();
    }

    public final void passOrDraw(byte room, byte table) {
        open((byte) -118);
        writeByte(room);
        writeByte(table);
        flush();
    }

    // answer to a draw offer (24)
    public final void answerDrawOffer(byte room, byte table, boolean accept) {
        open((byte) -119);
        writeByte(room);
        writeByte(table);
        // The answer goes out as one boolean after the room and table.
        writeBoolean(accept);
        flush();
    }

    public final void sendMove(byte room, byte table, int x, int y) {
        open((byte) -120);
        writeByte(room);
        writeByte(table);
        // The cell goes out x first, then y, one byte each.
        writeByte(x);
        writeByte(y);
        flush();
    }

    public final void sendWinningMove(byte room, byte table, int a, int b, int c, int d, int x, int y) {
        open((byte) -121);
        writeByte(room);
        writeByte(table);
        // Values a to d go before the cell x,y, each as one byte, in parameter order.
        writeByte(a);
        writeByte(b);
        writeByte(c);
        writeByte(d);
        writeByte(x);
        writeByte(y);
        flush();
    }

    // reply -81
    public final void sendFriendListRequest() {
        // No fields follow the command.
        open((byte) -122);
        flush();
    }

    /**
     * The same command carries both values of the flag.
     */
    public final void sendReady(byte room, byte table, boolean ready) {
        open((byte) -123);
        writeByte(room);
        writeByte(table);
        writeBoolean(ready);
        flush();
    }

    public final void sendStart(byte room, byte table) {
        open((byte) -124);
        writeByte(room);
        writeByte(table);
        flush();
    }

    public final void sendChat(byte room, byte table, String text) {
        open((byte) -125);
        writeByte(room);
        writeByte(table);
        writeUtf(text);
        flush();
    }

    public final void sendLeave(byte room, byte table) {
        open((byte) -126);
        writeByte(room);
        writeByte(table);
        flush();
    }

    public final void sendTablePassword(byte room, byte table, String password) {
        open((byte) -127);
        writeByte(room);
        writeByte(table);
        writeUtf(password);
        flush();
    }

    /**
     * The target player's id goes after the room and table.
     */
    public final void sendKick(byte room, byte table, int playerId) {
        open((byte) -128);
        writeByte(room);
        writeByte(table);
        writeInt(playerId);
        flush();
    }

    public final void sendStake(byte room, byte table, int stake) {
        open((byte) 100);
        writeByte(room);
        writeByte(table);
        // The stake is written with writeInt, unlike the byte-sized fields before it.
        writeInt(stake);
        flush();
    }

    public final void sendSurrender(byte room, byte table) {
        open((byte) 101);
        writeByte(room);
        writeByte(table);
        flush();
    }

    // cards played at the table (reply 21)
    public final void sendCards(byte room, byte table, byte[] cards) {
        open((byte) 108);
        writeByte(room);
        writeByte(table);
        // The length goes before the cards so the reader knows how many bytes follow; an empty
        // array sends only a count of 0.
        writeByte(cards.length);
        for (int i = 0; i < cards.length; i++) {
            writeByte(cards[i]);
        }
        flush();
    }

    public final void login(String username, String password) {
        open((byte) 102);
        // The name comes before the password; register below uses the same layout under command
        // 104.
        writeUtf(username);
        writeUtf(password);
        flush();
    }

    // registration by SMS: is this game ID free? Reply -30
    public final void checkGameId(String gameId) {
        open((byte) 103);
        writeUtf(gameId);
        flush();
    }

    public final void register(String username, String password) {
        open((byte) 104);
        writeUtf(username);
        writeUtf(password);
        flush();
    }

    // answer to the house's -75 password prompt
    public final void sendHousePassword(int houseId, String password) {
        open((byte) 105);
        writeInt(houseId);
        writeUtf(password);
        flush();
    }

    /**
     * Unlike sendHousePassword, no house id is written, only the text.
     */
    public final void setHousePassword(String password) {
        open((byte) 106);
        writeUtf(password);
        flush();
    }
}
