/*
 * Decodes incoming packets and turns them into screen, player and state changes, and resets client
 * state when the connection drops. handleMessage first tries a table of packet types that are
 * handled whichever handler is active. Most of those cases read their fields in a fixed order and
 * return. The cases that end with break, and any case whose reading throws, carry on to the
 * handler held in activeHandler. When no handler is set, a small second table handles message and
 * player-profile packets. readRoster decodes the player and monster list used by the area-entry
 * packet, and the shared cityList helper is handed to the dialog actions that the packets create.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class MessageDispatcher {
    /**
     * Created on the first getInstance call and then reused; nothing here resets it.
     */
    private static MessageDispatcher instance;
    /**
     * Helper passed to the OK, SMS, confirm, close and input actions built below, so all their
     * callbacks work on this one object.
     */
    public CityListHandler cityList = new CityListHandler();
    /**
     * Receives packets that the first switch in handleMessage does not finish. While it is null,
     * those packets go to the fallback switch instead, and state-change packets skip their
     * per-state setup.
     */
    public MessageTarget activeHandler;

    /**
     * Builds the dispatcher on the first call and returns that same object on every later call.
     */
    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /**
     * Puts the client into its offline state. State 8 is set before the user is told. Outside the
     * login screen, an OK dialog with a DisconnectAction is shown; on the login screen, a plain
     * message is shown. Afterwards the house editor, caller room, pending items, downloads, chat
     * input and item registry are cleared, so a later session does not reuse them.
     */
    public void onDisconnect() {
        GameCanvas.closeDialog();
        GameMidlet.state = 8;
        if (GameCanvas.currentScene != LoginScreen.instance) {
            GameCanvas.showOkDialog("Mất kết nối", new DisconnectAction());
        } else {
            GameCanvas.showMessage("Mất kết nối");
        }
        // Closes the carousel menu so it is not left open behind the notice.
        GameCanvas.carouselMenu.open = false;

        HouseEditor.instance = null;
        MessagesScreen.callerRoom = null;
        GameCanvas.pendingItems.removeAllElements();

        DownloadManager.instance.reset();
        ChatInput.active = false;
        ItemRegistry.reset();
    }

    /**
     * Dispatches one packet by its type. Each case reads fields in exactly the order the packet
     * carries them, so adding, skipping or reordering a read shifts every later field of that
     * packet. A case that returns has finished with the packet. A case that breaks, the default
     * case, or a case whose read throws lets the packet go on to activeHandler, or to the fallback
     * switch when no handler is set.
     */
    public void handleMessage(PacketBuffer buf) {
        try {
            switch (buf.type) {
                // Event list: a byte count, then for each entry a step short, a name string and an
                // offset short. The list is handed to the world screen.
                case -83: {
                    byte sequenceCount = buf.getInputStream().readByte();
                    Vector scrollItems = new Vector();
                    for (int i = 0; i < sequenceCount; i++) {
                        ScrollItem entry = new ScrollItem();
                        entry.step = buf.getInputStream().readShort();
                        entry.name = buf.getInputStream().readUTF();
                        entry.offset = buf.getInputStream().readShort();
                        scrollItems.addElement(entry);
                    }
                    WorldScreen.getInstance().showEvents(scrollItems);
                    return;
                }
                // Rich text panel: a byte count of images, each given as an id, a length and that
                // many bytes of encoded image, followed by the content and title strings.
                case -58: {
                    byte count = buf.getInputStream().readByte();
                    Hashtable table = new Hashtable();
                    for (int i = 0; i < count; i++) {
                        short id = buf.getInputStream().readShort();
                        short len = buf.getInputStream().readShort();
                        byte[] data = new byte[len];
                        buf.getInputStream().read(data);
                        Image img = GameUtil.createImage(data);
                        // Images are keyed by the decimal text of their id, so id 12 is stored as
                        // "12". This is the key the panel receives in the table.
                        table.put(new StringBuffer().append(id).toString(), img);
                    }
                    String content = buf.getInputStream().readUTF();
                    String title = buf.getInputStream().readUTF();
                    // Clearing the instance first means getInstance hands back a new panel rather
                    // than the previous one.
                    ScrollTextPanel.instance = null;
                    ScrollTextPanel.getInstance().setContent(table, content, title);
                    GameCanvas.screen = ScrollTextPanel.getInstance();
                    return;
                }
                // Single image for the shared cache, stored under its id as decimal text, the same
                // key form the panel images use.
                case -80: {
                    short id = buf.getInputStream().readShort();
                    short len = buf.getInputStream().readShort();
                    byte[] data = new byte[len];
                    buf.getInputStream().read(data);
                    ImageCache.images.put(new StringBuffer().append(id).toString(), Image.createImage(data, 0, data.length));
                    return;
                }

                // Server-driven state change. GameMidlet.state is only overwritten after the
                // switch, so inside it the field still holds the previous state. For example,
                // moving to 9 while the old state is 3 sends an enter-area request for the chosen
                // area; from other states it returns to the shop map or enters the picked place.
                case -1: {
                    byte newState = buf.getInputStream().readByte();
                    // While the old state is 9, the city list's busy flag is cleared.
                    if (GameMidlet.state == 9) {
                        CityListHandler.busy = false;
                    }

                    // Per-state setup runs only when a handler is already active. Each branch
                    // installs or registers its packet handler before sending follow-up requests.
                    if (getInstance().activeHandler != null) {
                        switch (newState) {
                            // State 3 registers the room handler, then asks the world screen to
                            // request the shop.
                            case 3:
                                RoomPacketHandler.register();
                                WorldScreen.requestShop();
                                break;
                            case 8:
                                Bootstrap.init();
                                // A pending shop tab of -1 means none is pending; any other value
                                // reopens the shop on that tab for the current map.
                                if (WorldScreen.pendingShopTab != -1) {
                                    ShopScreen2.getInstance().openTab(WorldScreen.pendingShopTab, GameMidlet.player);
                                    ShopScreen2.getInstance().loadShopMap(GameMap.mapId);
                                    ShopScreen2.getInstance().refresh();
                                } else {
                                    PlacePicker.getInstance().open();
                                    GameCanvas.closeDialog();
                                }
                                break;
                            case 9:
                                // The world handler is installed first, then the branch picks the
                                // next request from the previous state and the pending shop tab.
                                WorldPacketHandler.install();
                                if (GameMidlet.state == 3) {
                                    WorldRequestSender.getInstance().sendEnterArea(WorldScreen.chosenArea, -1);
                                } else if (WorldScreen.pendingShopTab != -1) {
                                    ShopScreen2.getInstance().returnToMap();
                                } else {
                                    PlacePicker.getInstance().enterWorldPlace();
                                }
                                break;
                            case 10:
                                MessageHandler.install();
                                // A pendingIndex of -1 sends a bare request of type 51 through the
                                // farm sender; any other value enters area 25 and loads the farm
                                // images.
                                if (ItemRegistry.pendingIndex == -1) {
                                    PacketWriter sender = FarmPacketSender.getInstance();
                                    sender.open((byte) 51);
                                    sender.flush();
                                } else {
                                    WorldRequestSender.getInstance().sendEnterArea(25, 0);
                                    FarmScreen.loadImages();
                                }
                                break;
                            case 11:
                                HousePacketHandler.registerHandler();
                                GameMap.mapId = -1;
                                WorldRequestSender.getInstance().sendEnterArea(21, 0);
                                // When inviterId is set, a loading box is shown and command 0 is
                                // sent after the area request.
                                if (WorldScreen.inviterId != -1) {
                                    GameCanvas.showLoading();
                                    PlayerPacketSender.getInstance().sendCommand(0);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // Written last so every branch above still sees the old state.
                    GameMidlet.state = newState;
                    return;
                }
                // Inbox message: an int type, a title and a body. The unread counter is increased
                // only when the messages screen is not the current scene.
                case -6: {
                    int eventType = buf.getInputStream().readInt();
                    String title = buf.getInputStream().readUTF();
                    String content = buf.getInputStream().readUTF();
                    if (GameCanvas.currentScene != MessagesScreen.getInstance()) {
                        UnreadMessages.count++;
                    }
                    MessagesScreen.getInstance().addMessage(eventType, title, content);
                    return;
                }
                // Prompt with OK and close entries. The second string goes to OkAction for use
                // when OK is chosen. The busy flag set here is cleared again by the state-change
                // packet while the state is 9.
                case -7: {
                    String message = buf.getInputStream().readUTF();
                    String okData = buf.getInputStream().readUTF();
                    OkAction okAction = new OkAction(this.cityList, okData);
                    Vector menu = new Vector();
                    menu.addElement(new MenuItem("OK", okAction));
                    menu.addElement(new MenuItem("Đóng", new CloseDialogCallback()));
                    GameCanvas.messageBox.setAnimating(false);
                    GameCanvas.showMenu(message, menu);
                    CityListHandler.busy = true;
                    return;
                }
                case -8: {
                    GameCanvas.addNotice(buf.getInputStream().readUTF());
                    return;
                }
                case -9: {
                    GameCanvas.showMessage(buf.getInputStream().readUTF());
                    return;
                }
                // Notice with an optional trailing boolean, read only if bytes remain. When it is
                // true, an OK dialog runs CloseConnectionAction; otherwise a plain message is
                // shown.
                case -10: {
                    String msg = buf.getInputStream().readUTF();
                    boolean replyOption = false;
                    if (buf.getInputStream().available() > 0) {
                        replyOption = buf.getInputStream().readBoolean();
                    }
                    if (replyOption) {
                        GameCanvas.showOkDialog(msg, new CloseConnectionAction(this.cityList));
                    } else {
                        GameCanvas.showMessage(msg);
                    }
                    return;
                }
                // Area-entry result, handled here only when the active handler is one of the three
                // listed types. Results -1 and -2 carry no coordinates or roster, so those stay 0
                // and an empty list. Maps 57, 58 and 59 go to the shop screen and all others to
                // the world screen. On map 21 the house handler is installed and command 0 is
                // sent. The case ends with break, so the packet is then also passed on to
                // activeHandler.
                case 50: {
                    if (this.activeHandler instanceof MessageHandler || this.activeHandler instanceof WorldPacketHandler || this.activeHandler instanceof HousePacketHandler) {
                        byte subType = buf.getInputStream().readByte();
                        byte result = buf.getInputStream().readByte();
                        short areaX = 0;
                        short areaY = 0;
                        Vector players = new Vector();
                        if (result != -1 && result != -2) {
                            areaX = buf.getInputStream().readShort();
                            areaY = buf.getInputStream().readShort();
                            players = readRoster(buf);
                        }
                        if (GameMap.mapId == 57 || GameMap.mapId == 58 || GameMap.mapId == 59) {
                            ShopScreen2.getInstance().enterArea(subType, result, areaX, areaY, players);
                        } else {
                            WorldScreen.getInstance().enterArea(subType, result, areaX, areaY, players);
                            if (GameMap.mapId == 21) {
                                GameCanvas.effectMode = 0;
                                HousePacketHandler.registerHandler();
                                PlayerPacketSender.getInstance().sendCommand(0);
                                GameCanvas.showLoading();
                            }
                        }
                    }
                    break;
                }
                // Player details: a rank of -1 means no details follow and only the failure
                // message is shown. The short after the coins is read and dropped to keep the
                // later fields aligned.
                case 34: {
                    int rankNumber = buf.getInputStream().readInt();
                    if (rankNumber != -1) {
                        String nickname = buf.getInputStream().readUTF();
                        int coins = buf.getInputStream().readInt();
                        buf.getInputStream().readShort();
                        int score = buf.getInputStream().readInt();
                        int wins = buf.getInputStream().readInt();
                        int losses = buf.getInputStream().readInt();
                        int draws = buf.getInputStream().readInt();
                        int forfeits = buf.getInputStream().readInt();
                        // This character object is never shown. setScore fills its level and
                        // progress from the raw score, and the message prints them as level, a
                        // plus sign and a percent.
                        PlayerCharacter dummy = new PlayerCharacter();
                        dummy.setScore(score);
                        GameCanvas.showMessage(new StringBuffer().append("Tên: ").append(nickname).append(". ").append("Tiền: ").append(coins).append("$. Level: ").append(dummy.level).append("+").append(dummy.progress).append("%. ").append("Thắng")
                                .append(": ").append(wins).append(". ").append("Thua")
                                .append(": ").append(losses).append(". ").append("Hòa")
                                .append(": ").append(draws).append(". ").append("Bỏ cuộc")
                                .append(": ").append(forfeits).toString());
                    } else {
                        GameCanvas.showMessage("Không thể xem thông tin");
                    }
                    return;
                }

                // Friend request from another player, given as an id and a name.
                case -21: {
                    PlayerCharacter otherPlayer = new PlayerCharacter();
                    otherPlayer.id = buf.getInputStream().readInt();
                    otherPlayer.name = buf.getInputStream().readUTF();
                    WorldScreen.getInstance().askFriend(otherPlayer);
                    return;
                }
                // Answer to a friend request; the boolean tells whether it was accepted.
                case -19: {
                    PlayerCharacter otherPlayer = new PlayerCharacter();
                    otherPlayer.id = buf.getInputStream().readInt();
                    otherPlayer.name = buf.getInputStream().readUTF();
                    boolean accepted = buf.getInputStream().readBoolean();
                    WorldScreen.getInstance().onFriendReply(otherPlayer, accepted);
                    return;
                }
                // A partType of 0 carries a full monster record: id, level, two int coordinates
                // and a size. Any other value carries only two ints, which are passed to
                // assignMonster.
                case 89: {
                    byte partType = buf.getInputStream().readByte();
                    System.out.println("on drop part: " + partType);
                    if (partType == 0) {
                        byte monsterId = buf.getInputStream().readByte();
                        short level = buf.getInputStream().readShort();
                        int xPos = buf.getInputStream().readInt();
                        int yPos = buf.getInputStream().readInt();
                        short width = buf.getInputStream().readShort();
                        short height = buf.getInputStream().readShort();
                        WorldScreen.getInstance().addMonster(monsterId, yPos, level, xPos, width, height);
                    } else {
                        int x = buf.getInputStream().readInt();
                        int y = buf.getInputStream().readInt();
                        WorldScreen.getInstance().assignMonster(x, y);
                    }
                    return;
                }
                // Shop list with no count: string triples are read until no bytes remain in the
                // packet.
                case -23: {
                    Vector items = new Vector();
                    while (buf.getInputStream().available() > 0) {
                        StringTriple triple = new StringTriple();
                        triple.first = buf.getInputStream().readUTF();
                        triple.second = buf.getInputStream().readUTF();
                        triple.third = buf.getInputStream().readUTF();
                        items.addElement(triple);
                    }
                    ShopScreen.getInstance().setItems(items);
                    // The shop is told the current scene, then the open dialog is closed.
                    ShopScreen.getInstance().setScene(GameCanvas.currentScene);
                    GameCanvas.closeDialog();
                    return;
                }
                // Stats of another player. A targetId of -1 means no stat bytes follow, and a
                // fresh PlayerStats object is passed instead.
                case -22: {
                    int targetId = buf.getInputStream().readInt();

                    PlayerStats stats = new PlayerStats();
                    if (targetId != -1) {
                        stats.level = buf.getInputStream().readByte();
                        stats.levelPercent = buf.getInputStream().readByte();
                        stats.health = buf.getInputStream().readByte();
                        stats.happiness = buf.getInputStream().readByte();
                        stats.charm = buf.getInputStream().readByte();
                        stats.intelligence = buf.getInputStream().readByte();
                        stats.strength = buf.getInputStream().readByte();
                    }
                    WorldScreen.getInstance().showInfo(targetId, stats);
                    return;
                }
                // Balance change. A nonzero amount shows a floating effect at the player's
                // position. Type 1 adds the amount to money, type 2 adds it to balances[2], and
                // any other type only shows the effect. For example, an amount of -50 with type 1
                // lowers money by 50.
                case -33: {
                    int amount = buf.getInputStream().readInt();
                    byte effectType = buf.getInputStream().readByte();
                    if (amount != 0) {
                        GameCanvas.addEffect(amount, GameMidlet.player.posX, GameMidlet.player.posY, -1, -1);
                    }
                    if (effectType == 1) {
                        GameMidlet.player.setMoney(GameMidlet.player.getMoney() + amount);
                    } else if (effectType == 2) {
                        GameMidlet.player.balances[2] += amount;
                    }
                    return;
                }
                case -30: {
                    String gameId = buf.getInputStream().readUTF();
                    boolean available = buf.getInputStream().readBoolean();
                    String syntax = buf.getInputStream().readUTF();
                    String number = buf.getInputStream().readUTF();
                    CityListHandler handlerObj = this.cityList;
                    GameCanvas.closeDialog();
                    if (!available) {
                        GameCanvas.showMessage("Game ID này đã bị người khác sử dụng. Xin chọn Game ID khác.");
                        return;
                    }
                    GameMidlet.sendSms(new StringBuffer(String.valueOf(syntax)).append(gameId).append(" ").append(LoginScreen.getInstance().username.getText()).toString(), new StringBuffer("sms://").append(number).toString(), new SmsAction(handlerObj, syntax, gameId, number), new SmsCancelAction(handlerObj));
                    return;
                }

                // Character creation result. The creator is reset and the open dialog closed in
                // both outcomes, and the place picker opens only on success.
                case -35: {
                    boolean success = buf.getInputStream().readBoolean();
                    CharacterCreator.reset();
                    GameCanvas.closeDialog();
                    if (success) {
                        PlacePicker.getInstance().open();
                    } else {
                        GameCanvas.showMessage("Tạo nhân vật không thành công.");
                    }
                    return;
                }
                // An entry id and a short value are passed to the world screen's static
                // removeItem.
                case -36: {
                    int entryId = buf.getInputStream().readInt();
                    short value = buf.getInputStream().readShort();
                    WorldScreen.removeItem(entryId, value);
                    return;
                }
                // Info entries arrive in two passes. The first reads each entry's text fields and
                // its parts, with a leading short read and dropped. The second reads one status
                // byte per entry in the same order, which relies on the first pass having added
                // exactly count entries.
                case -42: {
                    Vector entries = new Vector();
                    byte count = buf.getInputStream().readByte();
                    for (int i = 0; i < count; i++) {
                        InfoEntry entry = new InfoEntry();
                        buf.getInputStream().readShort();
                        entry.name = buf.getInputStream().readUTF();
                        entry.description = buf.getInputStream().readUTF();
                        entry.detail = buf.getInputStream().readUTF();
                        entry.hint = buf.getInputStream().readUTF();
                        entry.note = buf.getInputStream().readUTF();
                        entry.parts = new Vector();
                        byte partCount = buf.getInputStream().readByte();
                        for (int j = 0; j < partCount; j++) {
                            EntryPart part = new EntryPart();
                            part.type = buf.getInputStream().readByte();
                            part.id = buf.getInputStream().readByte();
                            part.count = buf.getInputStream().readByte();
                            entry.parts.addElement(part);
                        }
                        entries.addElement(entry);
                    }
                    for (int i = 0; i < count; i++) {
                        InfoEntry entry = (InfoEntry) entries.elementAt(i);
                        entry.status = buf.getInputStream().readByte();
                    }
                    ImageCache.setEntries(entries);
                    return;
                }
                // An entry id and a short value are passed to the world screen's static
                // onItemToggled.
                case -48: {
                    int entryId = buf.getInputStream().readInt();
                    short value = buf.getInputStream().readShort();
                    WorldScreen.onItemToggled(entryId, value);
                    return;
                }
                // Inventory: a short count, then an item id, a wear byte and a label for each
                // item. The list replaces the world screen's inventory.
                case -47: {
                    Vector seats = new Vector();
                    short count = buf.getInputStream().readShort();
                    for (int i = 0; i < count; i++) {
                        OwnedItem seat = new OwnedItem();
                        seat.itemId = buf.getInputStream().readShort();
                        seat.wear = buf.getInputStream().readByte();
                        seat.label = buf.getInputStream().readUTF();
                        seats.addElement(seat);
                    }
                    WorldScreen.getInstance().setInventory(seats);
                    return;
                }
                // Item list for a shop. A count of 0 or less leaves items null. The shop is built
                // as type 0 with owner -1 and no item texts.
                case -49: {
                    byte category = buf.getInputStream().readByte();
                    String title = buf.getInputStream().readUTF();
                    short[] items = null;
                    short count = buf.getInputStream().readShort();
                    if (count > 0) {
                        items = new short[count];
                        for (int i = 0; i < count; i++) {
                            items[i] = buf.getInputStream().readShort();
                        }
                    }
                    WorldScreen.getInstance().buildShop((byte) 0, category, title, items, -1, null);
                    return;
                }
                // A name and a limit byte are passed to the download manager.
                case -50: {
                    String name = buf.getInputStream().readUTF();
                    byte limit = buf.getInputStream().readByte();
                    DownloadManager.instance.receiveName(name, limit);
                    return;
                }
                // Download data: after the stream-type byte, every remaining byte of the packet is
                // the payload.
                case -51: {
                    byte streamType = buf.getInputStream().readByte();
                    byte[] data = new byte[buf.getInputStream().available()];
                    buf.getInputStream().read(data);
                    DownloadManager.instance.receiveData(data, streamType);
                    return;
                }
                // The hotline string is stored on the login screen and saved with the login; the
                // int after it is read and ignored.
                case -52: {
                    String hotline = buf.getInputStream().readUTF();
                    buf.getInputStream().readInt();
                    LoginScreen loginScreen = LoginScreen.getInstance();
                    loginScreen.hotline = hotline;
                    loginScreen.saveLogin();
                    GameCanvas.closeDialog(); // the busy box of CallAction
                    return;
                }
                // Kind 0 asks for confirmation through ServerConfirmAction; any other kind is only
                // shown as a message.
                case -53: {
                    byte kind = buf.getInputStream().readByte();
                    String message = buf.getInputStream().readUTF();
                    if (kind == 0) {
                        GameCanvas.showConfirm(message, new ServerConfirmAction(this.cityList));
                    } else {
                        GameCanvas.showMessage(message);
                    }
                    return;
                }
                // Confirmation whose two values go to DialogAction. It ends with break, not
                // return, so the packet is then handed on to activeHandler as well.
                case -54: {
                    String message = buf.getInputStream().readUTF();
                    String firstValue = buf.getInputStream().readUTF();
                    String secondValue = buf.getInputStream().readUTF();
                    CityListHandler handlerObj = this.cityList;
                    GameCanvas.showConfirm(message, new DialogAction(handlerObj, firstValue, secondValue));
                    break;
                }
                // City list: the names come first, then an optional block of one short per name,
                // read only if bytes remain. Without that block every value stays 0.
                case -59: {
                    int cityId = buf.getInputStream().readInt();
                    byte type = buf.getInputStream().readByte();
                    byte count = buf.getInputStream().readByte();
                    String[] names = new String[count];
                    short[] values = new short[count];
                    for (int i = 0; i < count; i++) {
                        names[i] = buf.getInputStream().readUTF();
                    }
                    if (buf.getInputStream().available() > 0) {
                        for (int i = 0; i < count; i++) {
                            values[i] = buf.getInputStream().readShort();
                        }
                    }
                    this.cityList.showCityList(cityId, type, names, values);
                    return;
                }
                // Text-input request. The int and byte are kept in SendMessageAction with the
                // helper, and the input dialog is made the current popup.
                case -60: {
                    int x = buf.getInputStream().readInt();
                    byte y = buf.getInputStream().readByte();
                    String prompt = buf.getInputStream().readUTF();
                    byte inputMode = buf.getInputStream().readByte();
                    GameCanvas.inputDialog.show(prompt, new SendMessageAction(this.cityList, x, y), inputMode);
                    GameCanvas.popup = GameCanvas.inputDialog;
                    return;
                }
                case -63: {
                    byte mapId = buf.getInputStream().readByte();
                    GameMap.setMapId(mapId);
                    return;
                }
                // Reward list. Each reward starts with a type byte: 1 carries an item id and a day
                // count, 2 money, 3 experience and 4 points, each as one int. Any other type reads
                // nothing more and still adds an empty reward.
                case -64: {
                    int targetId = buf.getInputStream().readInt();
                    short value = buf.getInputStream().readShort();
                    byte count = buf.getInputStream().readByte();
                    Vector rewards = new Vector();
                    for (int i = 0; i < count; i++) {
                        RewardEntry reward = new RewardEntry();
                        reward.type = buf.getInputStream().readByte();
                        switch (reward.type) {
                            case 1: {
                                reward.itemId = buf.getInputStream().readShort();
                                byte days = buf.getInputStream().readByte();
                                // -1 days means the item never expires
                                if (days == -1) {
                                    reward.durationText = "(Vĩnh viễn)";
                                    break;
                                }
                                // Finite durations become text such as "(7 ngày)" for a day count
                                // of 7.
                                reward.durationText = new StringBuffer("(").append(days).append(" ").append("ngày")
                                        .append(")").toString();
                                break;
                            }
                            case 2:
                                reward.money = buf.getInputStream().readInt();
                                break;
                            case 3:
                                reward.experience = buf.getInputStream().readInt();
                                break;
                            case 4:
                                reward.points = buf.getInputStream().readInt();
                                break;
                            default:
                                break;
                        }
                        rewards.addElement(reward);
                    }
                    RewardDialog.getInstance().show(targetId, value, rewards);
                    return;
                }
                // The byte read is subtracted from 100 before it is stored, so 30 becomes 70.
                case -70: {
                    int playerId = buf.getInputStream().readInt();
                    byte spare = (byte) (100 - buf.getInputStream().readByte());
                    WorldScreen.setPetVitality(playerId, spare);
                    return;
                }
                // A player id and a short level value are passed to the world screen.
                case -82: {
                    int playerId = buf.getInputStream().readInt();
                    short value = buf.getInputStream().readShort();
                    WorldScreen.setPlayerLevel(playerId, value);
                    return;
                }
                // List data under a string key; every byte after the key is the payload. For
                // example, "a-b-c" has two dashes and is cached and then loaded, while "a-b" is
                // parsed directly and the dialog closed unless it equals listKey.
                case -81: {
                    String key = buf.getInputStream().readUTF();
                    int dashCount = 0;

                    for (int i = 0; i < key.length(); i++) {
                        if (key.charAt(i) == '-') {
                            dashCount++;
                        }
                    }

                    byte[] data = new byte[buf.getInputStream().available()];
                    buf.getInputStream().read(data);
                    // keys with exactly two dashes, or matching the current key, are cached and loaded
                    if (dashCount != 2) {
                        // The returned instance is discarded; the static listKey is read after
                        // this call.
                        FriendListScreen.getInstance();
                        if (!key.equals(FriendListScreen.listKey)) {
                            FriendListScreen.getInstance().parseList(data, key);
                            GameCanvas.closeDialog();
                            return;
                        }
                    }
                    // The data is stored in dataCache under the key before loadList is called with
                    // that same key.
                    FriendListScreen.dataCache.put(key, data);
                    FriendListScreen.getInstance().loadList(key);
                    return;
                }
                // Choice prompt: an element id, a type, a title, then a byte count of option
                // strings.
                case -77: {
                    int elemId = buf.getInputStream().readInt();
                    byte type = buf.getInputStream().readByte();
                    String title = buf.getInputStream().readUTF();
                    byte optionCount = buf.getInputStream().readByte();
                    String[] options = new String[optionCount];
                    for (int i = 0; i < optionCount; i++) {
                        options[i] = buf.getInputStream().readUTF();
                    }
                    WorldScreen.getInstance().showChoice(elemId, type, title, options);
                    return;
                }
                // Shop with texts. For shop type 1 an extra name string follows each item's text
                // and has to be read to keep the later items aligned. A count of 0 or less builds
                // nothing.
                case -78: {
                    byte shopType = buf.getInputStream().readByte();
                    int ownerId = buf.getInputStream().readInt();
                    byte category = buf.getInputStream().readByte();
                    String title = buf.getInputStream().readUTF();
                    short itemCount = buf.getInputStream().readShort();

                    if (itemCount > 0) {
                        short[] itemIds = new short[itemCount];
                        String[] itemTexts = new String[itemCount];
                        String[] itemNames = null;
                        if (shopType == 1) {
                            itemNames = new String[itemCount];
                        }

                        for (int i = 0; i < itemCount; i++) {
                            itemIds[i] = buf.getInputStream().readShort();
                            itemTexts[i] = buf.getInputStream().readUTF();
                            if (shopType == 1) {
                                itemNames[i] = buf.getInputStream().readUTF();
                            }
                        }
                        WorldScreen.getInstance().buildShop(shopType, category, title, itemIds, ownerId, itemTexts);
                    }
                    return;
                }
                default: {
                    break;
                }
            }
        } catch (Exception e) {
            // Read errors are only printed, and control still reaches the hand-off below.
            e.printStackTrace();
        }

        // packets not consumed above go to the active handler
        if (this.activeHandler != null) {
            this.activeHandler.handleMessage(buf);
        } else {
            // Fallback switch, used only while no handler is active.
            try {
                switch (buf.type) {
                    case -5: {
                        GameCanvas.showMessage(buf.getInputStream().readUTF());
                        break;
                    }

                    // Player profile. A new character replaces GameMidlet.player and its items are
                    // rebuilt. Item ids come first, while each item's wear and label arrive only
                    // after the stats, read in a second pass over the same list, so that pass
                    // relies on the list holding exactly the items added here.
                    case -4: {
                        GameMidlet.player = new PlayerCharacter();
                        GameMidlet.player.id = buf.getInputStream().readInt();
                        GameMidlet.player.setName(LoginScreen.getInstance().username.getText());
                        byte itemsCount = buf.getInputStream().readByte();
                        GameMidlet.player.items = new Vector();
                        for (int i = 0; i < itemsCount; i++) {
                            OwnedItem seatInfo = new OwnedItem();
                            seatInfo.itemId = buf.getInputStream().readShort();
                            GameMidlet.player.addItem(seatInfo);
                        }
                        GameMidlet.player.bodyType = buf.getInputStream().readByte();
                        GameMidlet.stats.level = buf.getInputStream().readByte();
                        GameMidlet.stats.levelPercent = buf.getInputStream().readByte();
                        GameMidlet.player.setMoney(buf.getInputStream().readInt());
                        GameMidlet.stats.health = buf.getInputStream().readByte();
                        GameMidlet.stats.happiness = buf.getInputStream().readByte();
                        GameMidlet.stats.charm = buf.getInputStream().readByte();
                        GameMidlet.stats.intelligence = buf.getInputStream().readByte();
                        GameMidlet.stats.strength = buf.getInputStream().readByte();
                        GameMidlet.player.balances[2] = buf.getInputStream().readInt();
                        GameMidlet.player.badgeId = buf.getInputStream().readByte();

                        for (int i = 0; i < GameMidlet.player.items.size(); i++) {
                            OwnedItem seatInfo = (OwnedItem) GameMidlet.player.items.elementAt(i);
                            seatInfo.wear = buf.getInputStream().readByte();
                            seatInfo.label = buf.getInputStream().readUTF();
                        }

                        GameMidlet.player.weaponId = buf.getInputStream().readShort();

                        // The option entries carry only a name and an offset; the event entries
                        // also carry a leading step, the same layout the event-list packet uses.
                        WorldScreen.options = new Vector();
                        byte count = buf.getInputStream().readByte();

                        for (int i = 0; i < count; i++) {
                            ScrollItem menuEntry = new ScrollItem();
                            menuEntry.name = buf.getInputStream().readUTF();
                            menuEntry.offset = buf.getInputStream().readShort();
                            WorldScreen.options.addElement(menuEntry);
                        }

                        WorldScreen.eventEntries = new Vector();
                        count = buf.getInputStream().readByte();
                        for (int i = 0; i < count; i++) {
                            ScrollItem menuEntry = new ScrollItem();
                            menuEntry.step = buf.getInputStream().readShort();
                            menuEntry.name = buf.getInputStream().readUTF();
                            menuEntry.offset = buf.getInputStream().readShort();
                            WorldScreen.eventEntries.addElement(menuEntry);
                        }
                        GameMidlet.player.setName(LoginScreen.getInstance().username.getText());
                        GameCanvas.blinkCounter++;
                        Bootstrap.init();
                        // A loadState of -1 sends an empty request of type -11 through the player
                        // sender; any other value opens the place picker directly. The player id
                        // is sent after either branch.
                        if (ImageCache.loadState == -1) {
                            PacketWriter sender = PlayerPacketSender.getInstance();
                            sender.open((byte) -11);
                            sender.flush();
                        } else {
                            PlacePicker.getInstance().open();
                        }
                        PlayerPacketSender.getInstance().sendPlayerId(GameMidlet.player.id);

                        break;
                    }

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes an area roster. Players come first, each with an id, a name, item ids, a position
     * and a badge. Three blocks then give level, health and weapon for each player in the same
     * order. After that, a byte count of monsters follows, and the monsters are appended to the
     * same vector after the players, so callers get both PlayerCharacter and Monster objects. If a
     * read fails, whatever was read so far is returned.
     */
    public static Vector readRoster(PacketBuffer buf) {
        Vector players = new Vector();

        try {
            byte count = buf.getInputStream().readByte();

            for (int i = 0; i < count; i++) {
                PlayerCharacter player = new PlayerCharacter();
                player.id = buf.getInputStream().readInt();
                player.setName(buf.getInputStream().readUTF());
                byte itemCount = buf.getInputStream().readByte();

                for (int j = 0; j < itemCount; j++) {
                    short itemId = buf.getInputStream().readShort();
                    OwnedItem seatInfo = new OwnedItem(itemId);
                    player.addItem(seatInfo);
                }

                player.posX = buf.getInputStream().readShort();
                player.posY = buf.getInputStream().readShort();
                player.badgeId = buf.getInputStream().readByte();
                players.addElement(player);
            }

            for (int i = 0; i < count; i++) {
                PlayerCharacter cur = (PlayerCharacter) players.elementAt(i);
                cur.level = buf.getInputStream().readByte();
            }

            for (int i = 0; i < count; i++) {
                PlayerCharacter cur = (PlayerCharacter) players.elementAt(i);
                // Health is stored as 100 minus the byte read, so 25 becomes 75.
                cur.health = (byte) (100 - buf.getInputStream().readByte());
            }

            for (int i = 0; i < count; i++) {
                PlayerCharacter cur = (PlayerCharacter) players.elementAt(i);
                cur.weaponId = buf.getInputStream().readShort();
            }

            byte monsterCount = buf.getInputStream().readByte();

            for (int i = 0; i < monsterCount; i++) {
                // Java evaluates arguments left to right, so the byte, the short and the int are
                // read in that order.
                Monster monster = new Monster(buf.getInputStream().readByte(), buf.getInputStream().readShort(), buf.getInputStream().readInt());
                monster.posX = buf.getInputStream().readShort();
                monster.posY = buf.getInputStream().readShort();
                players.addElement(monster);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return players;
    }

}
