/*
 * Runs the shared world area as a singleton scene. enterArea loads the map from the server's
 * entity list, and the many callbacks (moves, chat, gifts, items, stats, invites) apply server
 * results to the actors held in GameMap. The build* methods turn the local player's current target
 * into ring, icon or tabbed menus, and those menus' actions call back into the request senders.
 * Static fields hold the state these paths share: selectedPlayer, pendingCategory, pendingShopTab,
 * the fishing lines and the scroll positions. Each frame update, tick and paint run in that order;
 * they drive the soft commands, the fishing lines and a one-line banner queue that slides in from
 * the right.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class WorldScreen extends Scene implements ChatListener {
    /**
     * Created lazily by getInstance; the constructor is still public.
     */
    private static WorldScreen instance;

    /**
     * Set by enterArea from the server reply; areaId + 1 is the map number passed to gameMap.load.
     */
    public static byte areaId;
    public static byte areaType;

    /**
     * Installed as the left soft command on every enterArea.
     */
    public MenuItem menuCommand;
    public MenuItem eventCommand;

    /**
     * Default center command; its label is empty on devices without pointer events.
     */
    public MenuItem selectCommand;
    public MenuItem exitCommand;
    /**
     * Becomes the center command in update when the selected actor is a player whose id is above
     * 2000000000.
     */
    private MenuItem tradeCommand;

    /**
     * -1 means no shop category is waiting. openCategory sets it, requestShop turns it into a
     * request action type, and leaveWorld resets it.
     */
    private static byte pendingCategory = -1;

    /**
     * Passed as the starting scroll position each time the main ring menu opens; the emotion, pose
     * and action scrolls below work the same way for their menus.
     */
    public static int mainMenuScroll = 0;

    /**
     * -1 means no shop tab is waiting; while it is set, openShop ignores further calls. In the
     * shown code only leaveWorld resets it.
     */
    public static byte pendingShopTab = -1;

    public static int emotionScroll;
    public static int poseScroll;
    public static int actionScroll;

    static byte[] emotionActions = new byte[]{
        10, 4, 3, 5
    };


    public static Image arrowImage;
    public static Image flagImage;
    public static Image iconImage2;

    static {
        // The pack must be open before loadImage and disposed after it; the constructor repeats
        // this pattern for barImage.
        PackedResources.open("/effect.av");

        arrowImage = PackedResources.loadImage("arF");
        flagImage = PackedResources.loadImage("ifl");
        iconImage2 = PackedResources.loadImage("icon2");

        PackedResources.dispose();
    }

    /**
     * Loaded in the constructor, not in the static block, so drawBar needs a WorldScreen to have
     * been constructed first.
     */
    public static Image barImage;

    /**
     * The other player that the action menu, chat and gift paths act on. enterArea clears it, and
     * so does removePlayer when that player leaves.
     */
    public static PlayerCharacter selectedPlayer = null;

    /**
     * FishingLine objects that update and paintOverlay step through every frame; enterArea empties
     * the list.
     */
    public static Vector fishingSessions = new Vector();
    public static int chosenArea = -1;
    /**
     * ScrollItems that buildOptionsMenu lists above the exit entry when the map is not 25.
     */
    public static Vector options;
    /**
     * Appended to the main ring menu; it must be non-null before buildMainMenu runs, because
     * size() is called on it without a check.
     */
    public static Vector eventEntries;
    /**
     * Set by handleInvite when an invite is accepted, just before screen 11 is requested.
     */
    public static int inviterId = -1;
    /**
     * Banner strings; only the head element is drawn, and update drops it once messageTimer runs
     * out.
     */
    private Vector messageQueue = new Vector();
    /**
     * Counts update calls down to 0; 0 means no banner is running.
     */
    private int messageTimer;
    /**
     * Counted in update calls, not in milliseconds.
     */
    private int messageDuration = 60; // How long a message should appear before disappearing
    
    public final void enterFullScreen() {
        super.enterFullScreen();
    }

    public static WorldScreen getInstance() {
        if (instance == null) {
            instance = new WorldScreen();
        }
        return instance;
    }

    /**
     * Sets up the soft commands; centerCommand starts as selectCommand and is swapped later by
     * update.
     */
    public WorldScreen() {
        this.menuCommand = new MenuItem("Menu", new OptionsMenuAction(this));

        this.eventCommand = GameCanvas.carouselMenu.createCommand("Sự kiện", new EventsMenuAction(this), 15);
        this.selectCommand = new MenuItem(((Canvas) GameCanvas.instance).hasPointerEvents() ? "Chọn" : "", new OpenWorldMenuAction(this));
        this.centerCommand = this.selectCommand;

        this.exitCommand = new MenuItem("Thoát", new LeaveWorldAction(this));
        this.tradeCommand = new MenuItem("Giao dịch", new InviteOrTalkAction(this));

        PackedResources.open("/effect.av");
        barImage = PackedResources.loadImage("bar");

        PackedResources.dispose();
    }

    /**
     * Both pending values are cleared first, so a screen reply that arrives later cannot reopen a
     * shop. In state 8 the place picker opens directly; in any other state screen 8 is requested.
     */
    protected static void leaveWorld() {
        GameCanvas.showLoading();
        pendingShopTab = -1;
        pendingCategory = -1;

        if (GameMidlet.state == 8) {
            PlacePicker.getInstance().open();
        } else {
            RequestSender.getInstance().requestScreen(8);
        }
    }

    protected static void openMessages() {
        MessagesScreen.getInstance().open(GameCanvas.currentScene);
    }

    /**
     * Does nothing without a selected player. Items are added in a different order from their
     * creation, so fight comes first and invite last in the ring.
     */
    protected final void buildActionMenu() {
        if (selectedPlayer == null) {
            return;
        }

        Vector menuItems = new Vector();

        MenuItem addFriendCommand = GameCanvas.carouselMenu.createCommand("Kết bạn", new FriendRequestAction(this), 11);
        MenuItem openBoardCommand = GameCanvas.carouselMenu.createCommand("Tặng quà", new GiftShopAction(this), 12);
        MenuItem fightCommand = GameCanvas.carouselMenu.createCommand("Đánh", new HitAction(this), 13);
        MenuItem charmCommand = GameCanvas.carouselMenu.createCommand("Hôn", new KissAction(this), 21);
        MenuItem viewInfoCommand = GameCanvas.carouselMenu.createCommand("Xem thông tin", new ViewInfoAction(this), 19);
        MenuItem privateChatCommand = GameCanvas.carouselMenu.createCommand("Nhắn tin riêng", new PrivateChatAction(this), 2);
        MenuItem inviteCommand = GameCanvas.carouselMenu.createCommand("Mời đến nhà", new InviteOrTalkAction(this), 22);

        menuItems.addElement(fightCommand);
        menuItems.addElement(privateChatCommand);
        menuItems.addElement(addFriendCommand);
        menuItems.addElement(openBoardCommand);
        menuItems.addElement(charmCommand);
        menuItems.addElement(viewInfoCommand);
        menuItems.addElement(inviteCommand);

        GameCanvas.carouselMenu.showRingMenu(menuItems, actionScroll, new ActionMenuCallback(this));
    }

    /**
     * Shared by tradeCommand and the "Mời đến nhà" entry; both send target action 0 for the
     * selected player.
     */
    protected static void inviteOrTalk() {
        if (selectedPlayer == null) {
            return;
        }
        WorldRequestSender.getInstance().sendTargetAction(0, selectedPlayer.id);
    }

    /**
     * An areaType of -1 only shows the full-area dialog and changes nothing, not even the player's
     * position.
     */
    public final void enterArea(byte areaIndex, byte areaType, short x, short y, Vector entities) {
        if (areaType == -1) {
            GameCanvas.showOkDialog("Khu vực đã đầy.", new EmptyAction(this));
            return;
        }

        GameMidlet.player.posX = x;
        GameMidlet.player.posY = y;
        // Keys are cleared before the new map loads, so a release left over from the old area does
        // not act in the new one.
        GameCanvas.clearReleasedKeys();

        WorldScreen.areaId = areaIndex;
        WorldScreen.areaType = areaType;

        // The fishing lines and both selection references are cleared before the map load, so
        // nothing from the old area stays targeted.
        fishingSessions.removeAllElements();
        selectedPlayer = null;
        GameMap.selectedActor = null;

        // For example, areaIndex 0 loads map 1.
        GameCanvas.gameMap.load(areaIndex + 1);

        // enterFullScreen is called only when coming from another scene, so re-entering an area
        // from inside the world does not switch scenes again.
        if (GameCanvas.currentScene != this) {
            super.enterFullScreen();
        }

        // Kind 0 entries are players and kind 5 entries are monsters; any other kind is skipped.
        // Each one's current position becomes its start position.
        for (int i = 0; i < entities.size(); i++) {
            BaseSprite entity = (BaseSprite) entities.elementAt(i);

            if (entity.kind == 0) {
                PlayerCharacter player = (PlayerCharacter) entity;

                player.startX = player.posX;
                player.startY = player.posY;
                player.savedFacing = player.facing;
                player.sortItems();
                // The local player's own entry is not added to the map, only its item order is
                // refreshed.
                if (player.id != (GameMidlet.player.id)) {
                    applyItemSprite(player);
                    GameMap.addPlayer(player);
                }

            } else if (entity.kind == 5) {
                Monster monster = (Monster) entity;
                monster.startX = monster.posX;
                monster.startY = monster.posY;
                GameMap.entities.addElement(monster);
            }
        }

        // A pending teleport sends its destination with y reduced by 33. Otherwise posY is bumped
        // by one and the current position is sent, so a player at y 100 reports 101.
        if (Teleport.pending) {
            sendPosition(Teleport.destination.x, Teleport.destination.y - 33, GameMidlet.player.facing);
        } else {
            GameMidlet.player.posY++;
            refreshPosition();
        }
        // Reapplies the saved pose locally and broadcasts it.
        playPose(GameMidlet.player.chosenPose);

        if (GameMap.mapId == 10) {
            SpecialArea.init();
        }
        // selectedPlayer is cleared again after the entity loop, so the area always starts with no
        // target.
        this.leftCommand = this.menuCommand;
        selectedPlayer = null;

        // On map 25 the dialog stays open and the place picker reloads; on any other map the
        // dialog is closed.
        if (GameMap.mapId != 25) {
            GameCanvas.closeDialog();
        } else {
            PlacePicker.getInstance();
            PlacePicker.reload();
        }
    }

    /**
     * The position is sent before screen 3 is requested. pendingCategory is stored afterwards, and
     * requestShop reads it when the screen reply is handled.
     */
    public final void openCategory(int categoryType) { //clicked on shop types like decorations
        GameCanvas.showLoading();
        refreshPosition();
        RequestSender.getInstance().requestScreen(3);
        pendingCategory = (byte) categoryType;
    }

    public static void requestEvents() {
        WorldRequestSender.getInstance().sendTargetAction(10, -1);
    }

    /**
     * Maps category 0 to 3, 1 to 7, 2 to 5 and 3 to 1. Any other value, including the -1 that
     * means no category, sends 0.
     */
    public static void requestShop() {
        int actionType = 0;
        switch (pendingCategory) {
            case 0:
                actionType = 3;
                break;
            case 1:
                actionType = 7;
                break;
            case 2:
                actionType = 5;
                break;
            case 3:
                actionType = 1;
                break;
            default:
                break;
        }
        RequestSender.getInstance().sendShopRequest(actionType);
    }

    /**
     * Ignored while a tab is still pending, so repeated presses send only one screen-8 request.
     */
    public final void openShop(byte tab) {
        if (pendingShopTab != -1) {
            return;
        }
        refreshPosition();
        GameCanvas.showLoading();
        pendingShopTab = tab;
        RequestSender.getInstance().requestScreen(8);
    }

    /**
     * Sends nothing unless GameMidlet.state is 9 or 11. When it does send, the values are recorded
     * as the player's start position, which is the last position sent.
     */
    public static void sendPosition(int x, int y, int direction) {
        if (GameMidlet.state != 9 && GameMidlet.state != 11) {
            return;
        }
        GameMidlet.player.startX = x;
        GameMidlet.player.startY = y;
        WorldRequestSender.getInstance().sendMove(x, y, direction);
    }

    public final void refreshPosition() {
        sendPosition(GameMidlet.player.posX, GameMidlet.player.posY, GameMidlet.player.facing);
    }

    /**
     * Ignored while the player is busy with an action. If a monster is selected, only a
     * monster-select request is sent and no menu opens.
     */
    protected final void buildMainMenu() {
        if (GameMidlet.player.action != 0) {
            return;
        }
        if (GameMap.selectedActor != null
                && GameMap.selectedActor.kind == (5)) {
            WorldRequestSender.getInstance().sendMonsterSelect(((Monster) GameMap.selectedActor).id);
            return;
        }

        Vector menuItems = new Vector();

        MenuItem actionMenu = GameCanvas.carouselMenu.createCommand("Hành động", new PoseMenuAction(this), 1);
        MenuItem emotionMenu = GameCanvas.carouselMenu.createCommand("Cảm xúc", new EmotionMenuAction(this), 0);
        MenuItem tradeMenu = GameCanvas.carouselMenu.createCommand("Giao dịch", new TradeMenuAction(this), 20);
        MenuItem profileMenu = GameCanvas.carouselMenu.createCommand("Bản thân", new ProfileMenuAction(this), 17);
        MenuItem friendsCommand = GameCanvas.carouselMenu.createCommand("Bạn bè", new OpenFriendListAction(this), 18);


        menuItems.addElement(friendsCommand);
        menuItems.addElement(eventCommand);
        menuItems.addElement(actionMenu);
        menuItems.addElement(emotionMenu);
        menuItems.addElement(tradeMenu);
        menuItems.addElement(profileMenu);
        // The two farm entries appear only on map 25, after the profile entry and before any event
        // entries.
        if (GameMap.mapId == 25) menuItems.addElement(GameCanvas.carouselMenu.createCommand("Nông trại", new FarmMenuAction(0), 15));
        if (GameMap.mapId == 25) menuItems.addElement(GameCanvas.carouselMenu.createCommand("Thăm bạn", new FarmMenuAction(1), 18));


        if (eventEntries.size() > 0) {
            for (int i = 0; i < eventEntries.size(); i++) {
                ScrollItem item = (ScrollItem) eventEntries.elementAt(i);
                menuItems.addElement(new IconButton(this, item.name, new EventStepAction(this, item), item));
            }
        }

        GameCanvas.carouselMenu.showRingMenu(menuItems, mainMenuScroll, new MainMenuCallback(this));
    }

    /**
     * menuCodes runs parallel to the option entries only; the exit command is always last and has
     * no code. With two options there are three entries and two codes, and with no options
     * menuCodes stays null.
     */
    protected final void buildOptionsMenu() {
        Vector menuItems = new Vector();
        short[] menuCodes = null;

        if (GameMap.mapId != 25 && options != null && options.size() > 0) {
            menuCodes = new short[options.size()];
            for (int i = 0; i < options.size(); i++) {
                ScrollItem item = (ScrollItem) options.elementAt(i);
                menuCodes[i] = (short) item.offset;

                menuItems.addElement(new MenuItem(item.name, new OptionSelectAction(this, i)));
            }
        }

        menuItems.addElement(this.exitCommand);

        GameCanvas.carouselMenu.showIconMenu(menuItems, 0, menuCodes);
    }

    /**
     * Expects selectedPlayer to be set; there is no null check here.
     */
    protected final void openChat() {
        MessagesScreen.getInstance().selectConversation(selectedPlayer.id, selectedPlayer.name);
        MessagesScreen.getInstance().open(this);
    }

    /**
     * collectItems fills ShopScreen2.items, and each item becomes a GiftEntry holding its index.
     * The menu enters full screen before setTabs, and both buy commands are added to the current
     * tab after setTabs, followed by refresh.
     */
    protected final void openGiftShop() {
        if (selectedPlayer == null) {
            return;
        }
        ShopScreen2.getInstance().openTab(8, selectedPlayer);
        ShopScreen2.getInstance().collectItems(3, selectedPlayer);

        Vector menuItems = new Vector();

        for (int i = 0; i < ShopScreen2.getInstance().items.size(); i++) {
            RenderableItem gift = (RenderableItem) ShopScreen2.getInstance().items.elementAt(i);
            menuItems.addElement(new GiftEntry(this, "Tặng quà", new GiftSendAction(this, gift), gift, i));
        }

        Menu.getInstance().enterFullScreen();
        Menu.getInstance().setTabs(new String[]{"Mua vật phẩm"}, new Vector[]{menuItems}, null);

        GiftBuyCommand firstBuy = new GiftBuyCommand(this, "Mua", new GiftBuyXuAction(this));
        GiftBuyCommand secondBuy = new GiftBuyCommand(this, "Mua", new GiftBuyLuongAction(this));
        Menu.getInstance().tabCommands[Menu.currentTab].addElement(firstBuy);
        Menu.getInstance().tabCommands[Menu.currentTab].addElement(secondBuy);
        Menu.getInstance().refresh();
    }

    /**
     * An entry with the same id is removed first, so a re-sent player is never listed twice. isNew
     * lets movePlayer snap this player to its first reported position.
     */
    public final void addPlayer(PlayerCharacter player) {
        applyItemSprite(player);
        player.sortItems();
        player.isNew = true;

        PlayerCharacter existing = GameMap.findPlayer(player.id);

        if (existing != null) {
            GameMap.entities.removeElement(existing);
        }

        GameMap.addPlayer(player);
    }

    /**
     * The player is only marked removed here and stays in the entity list; its fishing line is
     * dropped. The selection is cleared even if the player was not found.
     */
    public static void removePlayer(int slotId) {
        PlayerCharacter player = GameMap.findPlayer(slotId);

        if (player != null) {
            player.standUp();
            player.removed = true;

            FishingLine effect = FishingScreen.findLine(slotId);

            if (effect != null) {
                fishingSessions.removeElement(effect);
            }
        }

        if (selectedPlayer != null && selectedPlayer.id == slotId) {
            selectedPlayer = null;
            GameMap.selectedActor = null;
        }
    }

    /**
     * The chat input sees the key before the base scene does.
     */
    public final void onKey(int commandId) {
        ChatInput.getInstance().handleKey(commandId, this);
        super.onKey(commandId);
    }

    /**
     * Looks for the player's item with 50 passed to findSprite and uses the image of that sprite's
     * first frame region as the player's image; with no match the image is left unchanged.
     */
    private static void applyItemSprite(PlayerCharacter player) {
        SpriteAnimation charSprite = null;

        charSprite = ImageCache.findSprite(
                player.items, 50);

        if (charSprite != null) {
            player.image = ImageCache.getSlot(ImageCache.regions[charSprite.frameIndices[0]].imageId).image;
        }
    }

    /**
     * Blank text is ignored. Text containing "dmw" anywhere goes privately to the selected player,
     * or nowhere if there is none.
     */
    public final void sendChat(final String text) {
        if (text.trim().equals("")) {
            return;
        }

        if (text.indexOf("dmw") != -1) {
            if (selectedPlayer != null) {
                RequestSender.getInstance().sendPrivateMessage(selectedPlayer.id,
                        text);
            }
            return;
        }

        // Text starting with "ptw" or "gjm", when the target has bubble lines, is sent privately
        // with those lines appended: "ptw hi" with lines {"a","b"} becomes "ptw hi ( a b).". Any
        // other text goes to the public chat.
        if (((text.indexOf("ptw") == 0) || (text.indexOf("gjm") == 0))
                && selectedPlayer != null) {

            if (selectedPlayer.speechBubble != null && selectedPlayer.speechBubble.lines != null) {

                String fullMessage = text + " (";
                
                for (int i = 0; i < selectedPlayer.speechBubble.lines.length; i++) {
                    fullMessage += " ";
                    fullMessage += selectedPlayer.speechBubble.lines[i];
                }

                fullMessage = fullMessage + ").";
                
                RequestSender.getInstance().sendPrivateMessage(selectedPlayer.id,
                        fullMessage);
                return;
            }
        }

        WorldRequestSender.getInstance().sendChat(text);
    }

    /**
     * Nothing happens on map 24 or for an actor not on the map. An existing bubble is reused
     * through setText instead of being replaced.
     */
    public static void addChat(int actorId, String message) {
        if (GameMap.mapId == 24) {
            return;
        }
        Walker actor = GameMap.findPlayer(actorId);
        if (actor == null) {
            return;
        }

        if (actor.speechBubble == null) {
            actor.speechBubble
                    = new SpeechBubble(100, message);
        } else {
            actor.speechBubble.setText(100, message);

        }

        // Ensure the chat messages are synced to the chat window
        
        if (actorId < 2000000000) {
            // Only actors with ids below 2000000000 reach the chat log; their bubble is still
            // shown either way.
            MessagesScreen.getInstance().chatLog.addLine(actor.name + ": " + message);
        }
    }

    /**
     * Sent only when the target exists and is idle, with action 0. Interaction code 101 is the
     * same value handleGiftAction matches as 0x65.
     */
    protected static void sendKiss() {
        if (selectedPlayer == null
                || selectedPlayer.action != 0) {
            return;
        }
        WorldRequestSender.getInstance().sendInteraction(selectedPlayer.id, 101);
    }

    public final void openGiftPriceDialog(int itemId) {
        if (WorldScreen.selectedPlayer == null) {
            return;
        }
        // The cast and the price reads expect itemId to resolve to a SpriteAnimation with at least
        // two prices; the two entries become the two payment choices.
        SpriteAnimation sprite = (SpriteAnimation) ImageCache.getItem(itemId);

        GameCanvas.showBuyDialog(
                sprite.prices[0], sprite.prices[1],
                new GiftPayXuAction(this, sprite),
                new GiftPayLuongAction(this, sprite),
                null);
    }

    /**
     * Only checks that the money is positive, not the price. selectedPlayer must be set, because
     * its id is read without a check.
     */
    protected static void sendPaidAction(int code) {
        if (GameMidlet.player.getMoney() <= 0) {
            GameCanvas.showMessage("Bạn không đủ tiền");
            return;
        }
        WorldRequestSender.getInstance().sendInteraction(
                selectedPlayer.id, code);
    }

    /**
     * An error of -1 only shows the server message. Any other value is the interaction code
     * animated by handleGiftAction.
     */
    public final void onInteractionResult(int senderId, int targetId, int error, String message) {
        if (error == -1) {
            GameCanvas.showMessage(message);
            return;
        }
        handleGiftAction(1, senderId, targetId, error);
    }

    /**
     * An error of -1 only shows the message. Otherwise error carries the gift item id, and the
     * sender's balance is updated first when the sender is the local player: currency 1 is the
     * main money and currency 2 is balances[2].
     */
    public final void onGiftResult(int senderId, int targetId, int error, String message, int money, int currency) {
        if (error == -1) {
            GameCanvas.showMessage(message);
            return;
        }
        if (senderId == GameMidlet.player.id) {
            if (currency == 1) {
                GameMidlet.player.setMoney(money);
            } else if (currency == 2) {
                GameMidlet.player.balances[2] = money;
            }
        }
        handleGiftAction(0, senderId, targetId, error);
    }

    /**
     * Both players must be on the map, or nothing happens. Each player's linkId and targetId are
     * set to point at the pair.
     */
    private void handleGiftAction(int actionType, int senderId, int receiverId, int code) {
        PlayerCharacter sender = GameMap.findPlayer(senderId);
        PlayerCharacter receiver = GameMap.findPlayer(receiverId);
        if(sender == null || receiver == null) {
            return;
        }

        sender.linkId = receiver.id;
        sender.targetId = sender.id;
        receiver.targetId = sender.id;
        receiver.linkId = receiver.id;

        // When the local player is the sender, it is placed 15 pixels to the side of the receiver
        // that it comes from. With posX 40 and a receiver at 100, newX is 85.
        if (senderId == GameMidlet.player.id) {

            GameMidlet.player.startY = receiver.posY;

            int newX = 0;
            if (GameMidlet.player.posX < receiver.posX) {
                newX = receiver.posX - 15;
            } else {
                newX = receiver.posX + 15;
            }
            GameMidlet.player.startX = newX;
            sendPosition(newX, receiver.posY, GameMidlet.player.facing);
        }

        // When the local player is the receiver, it sends its position with FACE_LEFT if the
        // sender's facing is 0, and 0 otherwise.
        if (receiverId == GameMidlet.player.id) {
            sendPosition(GameMidlet.player.posX, GameMidlet.player.posY, (sender.facing == 0) ? Walker.FACE_LEFT : 0);
        }

        // Action type 1 handles interaction codes 0, 0x64, 0x65 and 0x66; any other code leaves
        // both actions unchanged. For 0x64, lastInputTime is set in seconds when the local player
        // takes part.
        if (actionType == 1) {
            receiver.idleTimer = -1;
            switch (code) {
                case 0:
                    sender.action = -3;
                    receiver.action = -3;
                    enqueueMessage((new StringBuffer()).append(sender.name).append(" tặng hoa rơi cho ").append(receiver.name).toString());
                    break;
                case 0x64:
                    sender.action = -2;
                    receiver.action = -2;
                    if (receiver.id == GameMidlet.player.id || sender.id == GameMidlet.player.id) {
                        PlayerCharacter.lastInputTime = (int) (System.currentTimeMillis() / 1000L);
                    }
                    break;
                case 0x65:
                    sender.action = 11;
                    receiver.action = 11;
                    break;
                case 0x66:
                    sender.action = -6;
                    receiver.action = -6;
                    enqueueMessage((new StringBuffer()).append(sender.name).append(" ").append("Tặng quà").append(" ").append(receiver.name).toString());
                    break;
                default:
                    break;
            }
        } else {
            // Gift path: code is the item id, stored as giftItem for wearGift. getItem must return
            // an item, because its label is read without a check.
            sender.action = 9;
            receiver.action = 8;
            receiver.idleTimer = -1;
            receiver.giftItem = code;
            RenderableItem item = ImageCache.getItem((short) code);
            enqueueMessage((new StringBuffer()).append(sender.name).append(" ").append("tặng").append(" ").append(item.label).append(" ").append("cho").append(" ").append(receiver.name).toString());
        }
        // Both players go back to their chosen pose with the flash timer restarted, whichever path
        // ran.
        receiver.pose = receiver.chosenPose;
        receiver.flashTimer = 0;
        sender.pose = sender.chosenPose;
        sender.flashTimer = 0;
    }

    /**
     * The gift goes into its sprite's slot: an item already worn in that slot has its id replaced,
     * otherwise a new item is added and the list re-sorted.
     */
    public static void wearGift(PlayerCharacter player) {
        SpriteAnimation sprite = (SpriteAnimation) ImageCache.getItem(player.giftItem);
        OwnedItem item = ImageCache.findItem(sprite.slot, player.items);

        if (item == null) {
            player.addItem(new OwnedItem((short) player.giftItem));
            player.sortItems();
        } else {
            item.itemId = (short) player.giftItem;
        }
    }

    /**
     * If the friend list is not loaded yet, nothing is sent now; the player is stored as selected,
     * pendingAction is set to 1 and the list is requested. Otherwise an existing friend only gets
     * a message and is not asked again.
     */
    public static void sendFriendRequest(PlayerCharacter player) {
        if (player == null) {
            return;
        }

        if (FriendListScreen.friendList == null) {
            selectedPlayer = player;
            FriendListScreen.pendingAction = 1;
            GameCanvas.showLoading();
            RequestSender.getInstance().sendFriendListRequest();
            return;
        }

        if (FriendListScreen.findFriendById(player.id) != null) {
            GameCanvas.showMessage("Người này đã là bạn của bạn.");
            return;
        }
        WorldRequestSender.getInstance().sendFriendRequest(player.id);
        GameCanvas.showMessage("Đã gửi lời mời kết bạn. Xin chờ " + player.name + "  " + "Đồng ý");
    }

    /**
     * The unread counter goes up only while the messages screen is not the one showing.
     */
    public final void askFriend(PlayerCharacter player) {
        FriendRecord record = new FriendRecord("Kết bạn", -2, new MenuItem("Đồng ý", new AcceptFriendAction(this, player)), new MenuItem("Từ chối", new RejectFriendAction(this, player)), false);

        record.setMessage((new StringBuffer()).append(player.name).append(" muốn kết bạn với bạn, bạn có đồng ý không?").toString());

        record.highlighted = true;
        MessagesScreen.getInstance().addRecord(record);

        if (GameCanvas.currentScene != MessagesScreen.getInstance()) {
            UnreadMessages.count++;
        }
    }

    public static void onFriendReply(PlayerCharacter player, boolean accepted) {
        if (accepted) {
            // The cached list is dropped on acceptance, so the next sendFriendRequest fetches it
            // again and sees the new friend.
            FriendListScreen.clearFriendList();
            GameCanvas.showMessage((new StringBuffer()).append(player.name).append(" đã chấp nhận lời mời kết bạn.").toString());
        } else {
            GameCanvas.showMessage((new StringBuffer()).append(player.name).append(" không chấp nhận yêu cầu kết bạn của bạn.").toString());
        }
    }

    /**
     * selectedPlayer must be set; its id is read without a check.
     */
    protected static void requestPlayerInfo() {
        GameCanvas.showCancelable("Đang lấy thông tin...");
        WorldRequestSender.getInstance().requestPlayerInfo(selectedPlayer.id);
    }

    /**
     * The local player's own removals are ignored, and so is an item or player that is not found.
     */
    public static void removeItem(int playerId, int itemId) {
        if (playerId == GameMidlet.player.id) {
            return;
        }

        PlayerCharacter player = GameMap.findPlayer(playerId);

        if (player != null) {
            OwnedItem seatItem = ImageCache.findItem(player.items, itemId);

            if (seatItem != null) {
                player.items.removeElement(seatItem);
            }
        }
    }

    public final void showStats(int[] stats) {
        StatsScreen.getInstance().setValues(stats);
        StatsScreen.getInstance().open(this);
    }

    /**
     * Stores the inventory, then rebuilds the local player's panel with the current stats, which
     * needs a non-null inventory.
     */
    public final void setInventory(Vector inventory) {
        GameMidlet.inventory = inventory;
        buildPlayerInfo(GameMidlet.player, GameMidlet.stats);
        GameCanvas.closeDialog();
    }

    /**
     * A slot of -1 marks a pet item. The same pet again removes the pet entity, and clears petItem
     * only if that entity was found; a different pet is set and reloaded. Any other item is taken
     * off if worn, and otherwise worn and sorted.
     */
    public static void onItemToggled(int playerId, short itemId) {
        PlayerCharacter player = GameMap.findPlayer(playerId);

        if (player == null) {
            return;
        }
        RenderableItem sprite = ImageCache.getItem(itemId);

        OwnedItem item;
        if (sprite.slot == -1) {
            if (player.petItem == itemId) {

                WorldPet pet = GameMap.findPet(player.id);

                if (pet != null) {
                    GameMap.entities.removeElement(pet);
                    player.petItem = -1;
                }
            } else {
                player.setPet(itemId);
                PlayerPacketSender.getInstance().reload(player.id);
            }
        } else if ((item = ImageCache.findItem(player.items, itemId)) != null) {
            player.items.removeElement(item);
        } else {
            player.putItem(new OwnedItem(itemId));
            player.sortItems();
        }

        // For the local player an open Menu runs its right command, the cached inventory is
        // dropped and the dialog closed. The next own-panel build therefore needs setInventory.
        if (playerId == (GameMidlet.player.id)) {
            if (GameCanvas.currentScene == Menu.getInstance()) {
                Menu.getInstance().rightCommand.action.run();
            }
            GameMidlet.inventory = null;
            GameCanvas.closeDialog();
        }
    }

    /**
     * The copy keeps only items known to ImageCache whose slot is not 30, 40 or 50. An item in
     * slot 40 is left off the worn-items tab.
     */
    public final void buildPlayerInfo(PlayerCharacter player, PlayerStats stats) {

        PlayerCharacter copy = new PlayerCharacter();

        copy.name = player.name;
        copy.setMoney(player.getMoney());
        copy.id = player.id;
        copy.petItem = player.petItem;
        copy.petVitality = player.petVitality;

        Vector itemList = player.items;

        for (int i = 0; i < itemList.size(); i++) {

            OwnedItem sourceItem = (OwnedItem) itemList.elementAt(i);

            RenderableItem seat = ImageCache.getItem(sourceItem.itemId);

            if (seat != null) {
                if(seat.slot != 30 && seat.slot != 40 && seat.slot != 50)
                    copy.addItem(sourceItem);
            }
        }

        Vector itemNames = new Vector();
        Vector actionOptions = new Vector();

        for (int i = 0; i < copy.items.size(); i++) {
            OwnedItem seatItem =
                    (OwnedItem) copy.items.elementAt(i);

            RenderableItem baseItem = ImageCache.getItem(seatItem.itemId);
            // An entry goes into actionOptions for every item of the local player, null for fixed
            // slots, so each command lines up with its row in itemNames.
            if (copy.id == GameMidlet.player.id) {

                MenuItem option = null;

                if (!ImageCache.isFixed(baseItem.slot)) {
                    option = new MenuItem("Bỏ", new DropWornItemConfirm(this, baseItem, seatItem));
                }
                actionOptions.addElement(option);

            }

            String actionLabel = "";
            
            // Holds copy.id; the move label is shown only when this is the local player and the
            // slot is not fixed.
            int targetSlot = copy.id;

            if (targetSlot == GameMidlet.player.id) {

                if (!ImageCache.isFixed(baseItem.slot)) {
                    actionLabel = "Di chuyển";
                }
            }

            itemNames.addElement(new WornItemEntry(this, actionLabel, new StoreItemConfirm(this, targetSlot, baseItem, seatItem), baseItem, seatItem, i));
        }

        // A petItem of -1 means no pet; otherwise the pet row comes after the worn items.
        if (copy.petItem != -1) {
            final RenderableItem glasses = ImageCache.getItem(copy.petItem);

            itemNames.addElement(new PetEntry(this, "Di chuyển", new StorePetConfirm(this, copy), glasses, copy));
        }

        Vector infoItems = new Vector();

        String actionLabel = "";

        // The detail label takes priority, then the upgrade label for the local player; anyone
        // else gets an empty label.
        if (player.detailId != -1) {
            actionLabel = "Chi tiết";
        } else if (player.id == GameMidlet.player.id) {
            actionLabel = "Nâng cấp rương";
        }

        String overview = "TK Chính: " + GameCanvas.formatNumber(player.getMoney());

        // A balances[2] of -1 hides the second amount.
        if (player.balances[2] != -1) {
            overview += " - " + GameCanvas.formatNumber(player.balances[2]) + "lượng";
        }

        final ScrollItem titleRow = new ScrollItem(overview, GameCanvas.fontLarge.stringWidth(overview));

        final WorldPet pet = GameMap.findPet(player.id);

        infoItems.addElement(new PlayerInfoItem(actionLabel, new UpgradeChestConfirm(player), player, pet, titleRow));

        infoItems.addElement(new StatsMenuItem(this, "", new EmptyAction(this), stats));

		// build inventory panel
        Vector inventoryNames = new Vector();
        Vector inventoryActions = new Vector();

        // The chest tab exists only for the local player and reads GameMidlet.inventory without a
        // null check.
        if (GameMidlet.player.id == player.id) {
            for (int i = 0; i < GameMidlet.inventory.size(); i++) {
                final OwnedItem invSeat =
                        (OwnedItem) GameMidlet.inventory.elementAt(i);

                final RenderableItem invBase = ImageCache.getItem(invSeat.itemId);

                inventoryActions.addElement(new MenuItem("Bỏ", new DropChestItemConfirm(this, invBase, invSeat)));

                inventoryNames.addElement(new ChestItemEntry(this, "Sử dụng", new UseItemConfirm(this, invSeat), invBase, invSeat, i));
            }
        }

        // infoMode is set before setTabs so the tabs are built in info mode.
        Menu.getInstance().infoMode = true;

        // The first two tabs have null lists because infoItems supplies them. The local player's
        // commands attach to tab 2 (worn) and tab 3 (chest).
        if (GameMidlet.player.id == player.id) {
            Menu.getInstance().setTabs(new String[]{"Bản thân", "Chỉ số", "Bản thân", "Rương đồ"},
                    new Vector[]{null, null, itemNames, inventoryNames}, infoItems);
            Menu.getInstance().setTabCommands(actionOptions, 2);
            Menu.getInstance().setTabCommands(inventoryActions, 3);
        } else {
            Menu.getInstance().setTabs(new String[]{"Bản thân", "Chỉ số", "Bản thân"},
                    new Vector[]{null, null, itemNames}, infoItems);
        }

        // enterFullScreen is called only if the Menu is not already showing, so a rebuild does not
        // enter it twice.
        if (GameCanvas.currentScene != Menu.getInstance()) {
            Menu.getInstance().enterFullScreen();
        }
    }

    /**
     * For the local player, each of the six changed stats shows a floating delta and the stats are
     * replaced; no panel opens. For anyone else, a playerId of -1 means the information is
     * unavailable, and a player not on the map is ignored.
     */
    public final void showInfo(int playerId, PlayerStats stats) {
        if (playerId == (GameMidlet.player.id)) {
            showDelta((GameMidlet.stats.levelPercent), (stats.levelPercent));
            showDelta((GameMidlet.stats.health), stats.health);
            showDelta((GameMidlet.stats.happiness), stats.happiness);
            showDelta((GameMidlet.stats.charm), stats.charm);
            showDelta((GameMidlet.stats.intelligence), stats.intelligence);
            showDelta((GameMidlet.stats.strength), stats.strength);

            GameMidlet.stats = stats;

            return;
        }
        GameCanvas.closeDialog();

        if (playerId == -1) {
            GameCanvas.showMessage("Không thể xem thông tin của người này.");
            return;
        }

        PlayerCharacter target = GameMap.findPlayer(playerId);

        if (target != null) {
            buildPlayerInfo(target, stats);
        }
    }

    protected final void buildEmotionMenu() {

        Vector menuItems = new Vector();

        // Four emotions, with createCommand's third argument running from 7 to 10.
        for (int i = 0; i < 4; i++) {
            menuItems.addElement(GameCanvas.carouselMenu.createCommand(TextTables.emotionNames[i], new EmotionAction(this, i), i + 7));
        }

        GameCanvas.carouselMenu.showRingMenu(menuItems, emotionScroll, new EmotionMenuCallback(this));
    }

    protected final void buildPoseMenu() {

        Vector menuItems = new Vector();

        // Nine pose entries, numbered 0 to 8 for PoseAction.
        for (int i = 0; i < 9; i++) {

            menuItems.addElement(new PoseEntry(this, "",
                    new PoseAction(this, i), i));
        }

        GameCanvas.carouselMenu.showRingMenu(menuItems, poseScroll, new PoseMenuCallback(this));
    }

    /**
     * Nothing happens if the Menu is already showing, so a late reply cannot replace an open list.
     */
    public final void buildShop(byte shopType, int shopCategory, String title, final short[] itemIds, int ownerId, final String[] texts) {
        if (GameCanvas.currentScene == Menu.getInstance()) {
            return;
        }

        Vector allItems = new Vector();

        Vector menuItems = new Vector();

        // For shopType 0 with no ids, each ImageCache.defs entry with a positive price of either
        // kind in shopCategory is listed. With ids, each id is used as an index into defs.
        // Category 99 labels the button "Quay số" instead of "Mua".
        if (shopType == 0) {
            if (itemIds == null || itemIds.length == 0) {
                for (int i = 0; i < ImageCache.defs.length; i++) {
                    RenderableItem itemRecord = ImageCache.defs[i];

                    if (itemRecord != null
                            && (itemRecord.prices[0] > 0 || itemRecord.prices[1] > 0)) { //check price

                        if (shopCategory == itemRecord.category) { //check category
                            allItems.addElement(itemRecord);
                        }

                    }
                }
            } else {
                for (int i = 0; i < itemIds.length; i++) {
                    allItems.addElement(
                            ImageCache.defs[itemIds[i]]);
                }
            }

            for (int i = 0; i < allItems.size(); i++) {

                RenderableItem item = (RenderableItem) allItems.elementAt(i);

                menuItems.addElement(new ItemInfoEntry(this, (shopCategory == 99) ? "Quay số" : "Mua", new ItemOptionAction(this, shopCategory, ownerId, item, texts, i), item, i, ownerId));
            }
        } else {
            // Other shop types list one choice per id; itemIds must be non-null here.
            for (int i = 0; i < itemIds.length; i++) {

                menuItems.addElement(new ImageChoiceEntry(this, "Chọn", new ShopOptionAction(this, texts, i, ownerId, shopCategory), itemIds, i, texts));
            }
        }

        // The Menu opens only when there are entries, but the dialog is always closed.
        if (menuItems.size() > 0) {
            Menu.getInstance().enterFullScreen();
            Menu.getInstance().setTabs(new String[]{title}, new Vector[]{menuItems}, null);
        }

        GameCanvas.closeDialog();
    }

    /**
     * Filters shopItems by category and opens the Menu even if the list is empty.
     */
    public final void showShopCategory(String title, int itemType) {

        Vector allItems = new Vector();
        for (int i = 0; i < ImageCache.shopItems.size(); i++) {
            Item item = (Item) ImageCache.shopItems.elementAt(i);
            if (item.category == itemType) {
                allItems.addElement(item);
            }
        }

        Vector menuItems = new Vector();

        for (int i = 0; i < allItems.size(); i++) {

            final Item item = (Item) allItems.elementAt(i);

            menuItems.addElement(new WorldShopItemEntry(this, "Mua", new WorldShopItemAction(this, item), item, i));
        }

        Menu.getInstance().enterFullScreen();
        Menu.getInstance().setTabs(new String[]{title}, new Vector[]{menuItems}, null);
    }

    protected final void confirmBuy(Item item) {
        GameCanvas.showConfirm("Bạn có muốn mua không?", new WorldShopBuyAction(this, item));
    }

    /**
     * The option index is passed to ChoiceAction along with the npc and dialog ids.
     */
    public final void showChoice(final int npcId, final int dialogId, String title, String[] options) {

        Vector menuItems = new Vector();

        for (int i = 0; i < options.length; i++) {
            menuItems.addElement(new MenuItem(options[i], new ChoiceAction(this, npcId, dialogId, i)));
        }

        GameCanvas.showMenu(title, menuItems);
    }

    public final void showEvents(Vector events) {

        // An empty list is ignored; otherwise the ring always starts at scroll 0.
        if (events.size() == 0) {
            return;
        }

        Vector menuItems = new Vector();

        for (int i = 0; i < events.size(); i++) {

            final ScrollItem event = (ScrollItem) events.elementAt(i);

            menuItems.addElement(new IconButton(this, event.name, new EventStepAction(this, event), event));
        }
        GameCanvas.carouselMenu.showRingMenu(menuItems, 0, new EmptyAction(this));
    }

    public final void update() {
        if (GameMap.mapId != -1) {
            GameCanvas.gameMap.update();
        }
        // While an actor is selected, the right command is cancel and the center command is trade
        // only for a player with an id above 2000000000.
        if (GameMap.selectedActor != null) {
            if (selectedPlayer != null && GameMap.selectedActor.kind != 5 && selectedPlayer.id > 2000000000) {
                this.centerCommand = this.tradeCommand;
            } else {
                this.centerCommand = null;
            }
            this.rightCommand = GameMap.cancelCommand;
        }
        // Once the selection clears, both commands are dropped, but only if right is still the
        // cancel command set above.
        if (GameMap.selectedActor == null && this.rightCommand == GameMap.cancelCommand) {
            this.rightCommand = null;
            this.centerCommand = null;
        }
        // Devices without pointer events always get selectCommand when no other center command is
        // set.
        if (this.centerCommand == null && !((Canvas) GameCanvas.instance).hasPointerEvents()) {
            this.centerCommand = this.selectCommand;
        }

        if (fishingSessions.size() > 0) {
            for (int i = 0; i < fishingSessions.size(); i++) {
                FishingLine effect = (FishingLine) fishingSessions.elementAt(i);

                effect.update();
            }
        }

        // When the timer reaches 0 the head message is dropped, and the timer restarts if more are
        // waiting. Two queued messages each show for 60 updates.
        if (messageTimer > 0) {
            messageTimer--;
            if (messageTimer == 0) {
                if (messageQueue.size() > 0) {
                    messageQueue.removeElementAt(0);
                }
                if (messageQueue.size() > 0) {
                    messageTimer = messageDuration;
                }
            }
        }
    }

    public final void tick() {
        // on touch devices key 5 triggers the select command while no center command is shown
        if (((Canvas) GameCanvas.instance).hasPointerEvents() && this.centerCommand == null && GameCanvas.pressedKeys[5]) {
            this.selectCommand.action.run();
            // The key is cleared after use, so the select action does not run again on the next
            // tick.
            GameCanvas.pressedKeys[5] = false;
        }
        // The base tick runs before the map and player input handlers.
        super.tick();
        GameCanvas.gameMap.handleInput();
        GameMidlet.player.handleInput();
    }

    public final void paint(Graphics g) {
        // The world is drawn first and the base scene paints over it.
        paintOverlay(g);
        super.paint(g);
    }

    public final void paintOverlay(Graphics g) {
        GameCanvas.resetClip(g);

        GameCanvas.gameMap.paint(g);

        if (fishingSessions.size() > 0) {
            for (int i = 0; i < fishingSessions.size(); i++) {
                FishingLine effect = (FishingLine) fishingSessions.elementAt(i);

                effect.paint(g);
            }
        }

        if (GameMap.mapId == 10 || GameMap.mapId == 19) {
            for (int i = 0; i < TextTables.headerLabels.length; i++) {

                // Header i is centred at (227 + 48·i)·scale, for example 227 and 275 at scale 1.
                GameCanvas.fontLarge.drawString(g, TextTables.headerLabels[i], (179 + i * 48 + 48) * SoftKeyScreen.scale, 57 * SoftKeyScreen.scale, 2);
            }
        }

        GameCanvas.gameMap.paintOverlay(g);

        // The translation is removed so the banner is drawn in screen coordinates, not in map
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        if (messageQueue.size() != 0) {
            String message = (String) messageQueue.elementAt(0);

            // steps is the number of updates since the message started, capped at 10, and each
            // step halves textX. On a 240-wide screen the text starts at x 243, then 123, 63 and
            // so on, reaching 3 by step 10.
            int steps = messageDuration - messageTimer;
            if (steps > 10) {
                steps = 10;
            }

            // slide the current message in from the right edge
            int textX = GameCanvas.screenWidth;
            for (int i = 0; i < steps; i++) {
                textX >>= 1;
            }

            GameCanvas.fontSmall.drawString(g, message, textX + 3, 2, 0);
        }

        GameCanvas.resetClip(g);
    }

    /**
     * Moves of the local player are ignored. The first move for a new, idle player snaps it into
     * place; every move is then queued as a Triple, and idleTimer is reset.
     */
    public static void movePlayer(final int playerId, final int x, final int y, final int facing) {
        PlayerCharacter player = GameMap.findPlayer(playerId);

        if (playerId == (GameMidlet.player.id)) {
            return;
        }

        if (player != null) {
            if (player.isNew && player.action == 0) {

                player.isNew = false;
                player.setPosition(x, y);
            }

            if (player.state == -3) {
                player.state = 0;
            }

            player.idleTimer = -1;

            player.moveQueue.addElement(new Triple(x, y, facing));
        }
    }

    public static void setPlayerLevel(int playerId, short level) {
        PlayerCharacter player = GameMap.findPlayer(playerId);

        if (player != null) {
            player.level = level;
        }
    }

    /**
     * The local player's object is updated directly, without a map lookup.
     */
    public static void setPetVitality(int playerId, byte vitality) {
        if (playerId == GameMidlet.player.id) {
            GameMidlet.player.petVitality = vitality;
            return;
        }

        PlayerCharacter player = GameMap.findPlayer(playerId);

        if (player != null) {
            player.petVitality = vitality;
        }
    }

    /**
     * Applies the action locally, then broadcasts it.
     */
    public static void performAction(byte actionId) {
        GameMidlet.player.setAction(actionId);
        PlayerPacketSender.getInstance().play(actionId);
    }

    public static void playPose(int pose) {
        GameMidlet.player.choosePose(pose);

        GameMidlet.player.pose = GameMidlet.player.chosenPose;
        GameMidlet.player.flashTimer = 0;

        // Poses go out as pose + 100, so pose 3 is sent as 103; applyPlayerAction turns values of
        // 100 or more back into poses.
        PlayerPacketSender.getInstance().play(pose + 100);
    }

    public static void applyPlayerAction(int playerId, byte actionId) {
        if (playerId == GameMidlet.player.id) {
            return;
        }
        PlayerCharacter player = GameMap.findPlayer(playerId);

        if (player != null) {
            if (actionId >= 100) {
                player.choosePose(actionId - 100);
                player.pose = player.chosenPose;
                player.flashTimer = 0;
            } else {
                player.setAction(actionId);
            }
        }
    }

    public static void addMonster(byte slot, int monsterId, short hp, int seedValue, short mapX, short mapY) {
        Monster monster = new Monster(slot, hp, seedValue);
        monster.setup(monsterId, mapX, mapY);

        GameMap.entities.addElement(monster);

        // The entities are re-sorted by Y after each addition.
        GameMap.sortByY(GameMap.entities);
    }

    /**
     * Takes the first monster with a matching id and does nothing if none is found.
     */
    public static void assignMonster(int monsterId, int targetId) {
        Monster monster = null;

        for (int i = 0; i < GameMap.entities.size(); i++) {
            BaseSprite entity = (BaseSprite) GameMap.entities.elementAt(i);

            if (entity.kind == 5) {
                Monster candidate = (Monster) entity;
                if (candidate.id == monsterId) {
                    monster = candidate;
                    break;
                }
            }
        }

        if (monster != null) {
            monster.chase(targetId);
        }
    }

    private void enqueueMessage(String message) {
        messageQueue.addElement(message);

        // The timer starts only when no banner is running, so new messages wait behind the current
        // one.
        if (messageTimer == 0) {
            messageTimer = messageDuration;
        }
    }

    public static void drawBar(Graphics g, String label, int x, int y, int percentage) {
        // Anchor 17 is Graphics.HCENTER | Graphics.TOP, so x is the centre of the bar image.
        g.drawImage(barImage, x, y + 2, 17);

        int width = barImage.getWidth() - 4 * SoftKeyScreen.scale;

        // Fill length is percentage · width / 100, clamped to 0..width. With width 60, 50 gives
        // 30, and 150 gives 90, clamped to 60.
        int barLength = (percentage * width) / 100;

        if (barLength > width) {
            barLength = width;
        }

        if (barLength < 0) {
            barLength = 0;
        }

        GameCanvas.fontLarge.drawString(g, label, x - 32 * SoftKeyScreen.scale, y + 4 * SoftKeyScreen.scale - GameCanvas.fontLarge.getHeight() / 2, 1);
        DrawUtil.fillRect(x - 27 * SoftKeyScreen.scale, y + 4 * SoftKeyScreen.scale - 1, barLength, 4 * SoftKeyScreen.scale, 47084, g);
        DrawUtil.fillRect(x - 27 * SoftKeyScreen.scale, y + 5 * SoftKeyScreen.scale - 1, barLength, 1 * SoftKeyScreen.scale, 8575990, g);

        DrawUtil.fillRect(x - 27 * SoftKeyScreen.scale + barLength, y + 4 * SoftKeyScreen.scale - 1, 1, 4 * SoftKeyScreen.scale, 13379, g);

        // The number is placed past the bar, offset by the width of "100" so it clears the widest
        // value.
        GameCanvas.fontLarge.drawString(g, "" + percentage, x + 29 * SoftKeyScreen.scale + GameCanvas.fontLarge.stringWidth("100"), y + 4 * SoftKeyScreen.scale - GameCanvas.fontLarge.getHeight() / 2, 1);
    }

    private static void showDelta(int oldValue, int newValue) {
        if (oldValue != newValue) {
            // Positive changes get a "+" and negative ones already carry their minus, so 10 → 13
            // shows "+3" and 13 → 10 shows "-3".
            GameCanvas.addTextEffect(((newValue - oldValue) > 0 ? "+" : "") + (newValue - oldValue), GameMidlet.player.posX, GameMidlet.player.posY - 40, -1, 0, -1);
        }
    }

    /**
     * An itemId of -1 means failure. Money is updated only when the item is found in shopItems,
     * and category 5 also reloads the local player.
     */
    public static void onBuyResult(short itemId, int money) {
        GameCanvas.closeDialog();

        if (itemId == -1) {
            GameCanvas.showMessage("Giao dịch không thành công.");
            return;
        }
        Item item = Item.findById(ImageCache.shopItems, itemId);

        if (item != null) {

            if (item.category == (5)) {
                PlayerPacketSender.getInstance().reload(GameMidlet.player.id);
            }
            GameMidlet.player.setMoney(money);
        }
    }

    /**
     * The dialog is closed first. Action 0 asks the user to accept the invite; action 1 records
     * the inviter and requests screen 11 before the loading screen shows. Any other action type
     * does nothing beyond closing the dialog.
     */
    public final void handleInvite(byte actionType, int targetId) {
        GameCanvas.closeDialog();
        Walker target = GameMap.findPlayer(targetId);
        if (target == null) {
            return;
        }

        if (actionType == 0) {
            GameCanvas.showConfirm((new StringBuffer()).append("Bạn được ").append(target.name).append(" mời về nhà. Bạn có muốn đi không ?").toString(), new InviteAcceptAction(this, targetId));
            return;
        }

        if (actionType == 1) {
            inviterId = targetId;
            RequestSender.getInstance().requestScreen(11);
            GameCanvas.showLoading();
        }
    }

}
