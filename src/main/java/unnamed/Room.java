/*
 * Abstract base for a card-table scene, keeping one table's state in static fields that the static
 * helpers reach through current. Before a match (inMatch and matchRunning both false) players
 * stand on a tile map beside the table, with ready and owner badges, and bounce while ready.
 * During a match they are moved to four fixed screen anchors chosen through seatSlots.
 * updateCommands rebuilds the soft keys: the owner gets start, everyone else a ready toggle.
 * Requests go out through RequestSender, and callbacks such as setSeat, removePlayer, setReady and
 * setOwner update seats and redo the layout. setRoomInfo must run first, since most loops read
 * seatCount elements of seats.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public abstract class Room extends Scene implements ChatListener {
    /**
     * Set by enterFullScreen, and read by static helpers such as showWaitCommand and openMessages.
     */
    public static Room current;
    public static boolean inMatch;
    public static boolean matchRunning;
    public static boolean leaving;
    /**
     * One PlayerCharacter per seat index, with an empty seat held as an object whose id is -1, so
     * loops over seatCount never meet a missing element.
     */
    public static Vector seats;
    public int boardX;
    public int boardY;
    public static byte roomId;
    public static byte tableNo;
    /**
     * Player id of the table owner, who gets the start command, the settings and kick menus and
     * the owner badge.
     */
    private static int ownerId;
    /**
     * Bet per game: requestReady refuses to get ready when the player's money is below it, and
     * paintInfo draws it.
     */
    private static int stake;
    /**
     * Seat index of the local player, found by setRoomInfo; rebuildSeatOrder always puts this seat
     * in screen slot 2.
     */
    public static byte mySeat;
    /**
     * Zero means no turn timer is shown; paintNames prints the seconds between now and this value.
     */
    public static long turnDeadline;
    public static long now;
    public static int secondsPerTurn;
    /**
     * Frames left before a ready player may undo it: set to 100 in requestReady and counted down
     * once per update.
     */
    public static int readyCooldown;
    /**
     * Maps a seat index to an index into seatPositions; rebuildSeatOrder replaces the whole array.
     */
    public static int[] seatSlots = new int[4];
    protected int ticks = 10;
    /**
     * Card size in pixels, chosen by the constructor from the screen width.
     */
    public static int cardWidth;
    public static int cardHeight;
    /**
     * Player id whose turn it is; paintNames shows the countdown only next to this player.
     */
    public int currentTurn = -1;
    public static MenuItem menuCommand;
    private static MenuItem friendCommand;
    private static MenuItem startCommand;
    public static MenuItem continueCommand;
    public static MenuItem playCommand;
    private static MenuItem readyCommand;
    private static MenuItem messageCommand;
    private static MenuItem leaveCommand;
    public static MenuItem waitCommand;
    private static Image[] badgeImages;
    /**
     * Four screen anchors: top centre, left edge, bottom centre and right edge, with slot 2 at the
     * bottom for the local player.
     */
    public static Triple[] seatPositions;
    public static Vector messageLines = new Vector();
    public static Image starImage;
    /**
     * Seat count of the table; every per-seat loop and array uses it.
     */
    public static int seatCount = 4;
    /**
     * Per-seat map positions from addSeatPlaces: seat places beside the table, and entry places on
     * the map's last tile row.
     */
    public static Vector seatPlaces = new Vector();
    public static Vector entryPlaces = new Vector();
    /**
     * Table-wide bubble not tied to a player; showBubble with id -1 creates it and update drops it
     * once its update returns true.
     */
    private static SpeechBubble bubble;

    /**
     * Drops keys still held from the previous screen and makes this the current room before the
     * base class shows it.
     */
    public final void enterFullScreen() {
        GameCanvas.clearPressedKeys();
        current = this;
        super.enterFullScreen();
    }

    /**
     * The command fields are static, so each new room replaces the commands of the one before it.
     */
    public Room() {
        initPositions();
        menuCommand = new MenuItem("Menu", new MenuAction(this));
        new MenuItem("OK", new WaitAction(this));
        messageCommand = new MenuItem("Tin nhắn", new TableMessagesAction(this));
        friendCommand = new MenuItem("Kết bạn", new AddFriendAction(this));
        startCommand = new MenuItem("Bắt đầu", new StartAction(this));
        continueCommand = new MenuItem("Tiếp tục", new ShowResultsAction(this));
        playCommand = new MenuItem("Đánh", new PlayAction(this));
        readyCommand = new MenuItem("Sẵn sàng", new ReadyAction(this));
        leaveCommand = new MenuItem("Rời bàn", new LeaveAction(this));
        waitCommand = new MenuItem("Xin chờ...", new WaitAction(this));
        // Narrow screens under 200 pixels get 26x32 cards, others 54x72.
        if (GameCanvas.screenWidth < 200) {
            cardWidth = 26;
            cardHeight = 32;
        } else {
            cardWidth = 54;
            cardHeight = 72;
        }

    }

    /**
     * Rebuilds the screen anchors from the current screen size, so it can be called again after a
     * resize.
     */
    public void initPositions() {
        seatPositions = new Triple[]{new Triple(GameCanvas.centerX, 43, 2), new Triple(13, GameCanvas.centerY - 20, 0), new Triple(GameCanvas.centerX, GameCanvas.screenHeight - 28, 2), new Triple(GameCanvas.screenWidth - 13, GameCanvas.centerY - 20, 1)};
        centerCamera();
        // During a match, seated players are moved straight onto the new anchors.
        if (inMatch || matchRunning) {
            resetPositions();
        }

        // The cached background is always dropped, but it is rebuilt here only when a room is
        // current and tileImage is loaded.
        Scene.cachedBackground = null;
        if (current != null && tileImage != null) {
            Scene.buildBackground();
        }

    }

    /**
     * Clears the table messages, puts every player back on its seat place, recentres the map and
     * opens the info panel as a popup.
     */
    public final void showResults() {
        messageLines.removeAllElements();
        assignSeats();
        centerCamera();
        GameCanvas.popup = InfoPanel.getInstance();
    }

    /**
     * Removes the centre command and shows an OK dialog whose action runs ShowResultsAction.
     */
    public final void showDialog(String message) {
        centerCommand = null;
        GameCanvas.showOkDialog(message, new ShowResultsAction(this));
    }

    /**
     * Toggles the local player's ready flag by asking the server; the flag itself changes only
     * when setReady is called back.
     */
    protected final void requestReady() {
        Walker self;
        // Does nothing while the local player's sprite is in state 1.
        if ((self = findSeat(GameMidlet.player.id)) == null || self.state != 1) {
            if (matchRunning) {
                GameCanvas.showMessage("Bạn không thể sẵn sàng do ván còn đang chơi");
                return;
            }

            boolean ready;
            // The new value is the negation of the flag in seat mySeat: true asks to get ready,
            // false to cancel.
            if (ready = !((PlayerCharacter)seats.elementAt(mySeat)).ready) {
                // Only getting ready checks money; with money 500 and stake 1000 a message is
                // shown and no request is sent.
                if (GameMidlet.player.getMoney() < stake) {
                    GameCanvas.showMessage("Bạn không đủ tiền cược.");
                    return;
                }

                readyCooldown = 100;
            }

            // Hides the soft keys behind the wait command so the request cannot be sent twice
            // while a reply is pending.
            showWaitCommand();
            GameCanvas.showWaiting("Đang sẵn sàng");
            RequestSender.getInstance().sendReady(roomId, tableNo, ready);
        }
    }

    /**
     * Puts the wait command on the left key of the current room and empties the right key.
     */
    public static void showWaitCommand() {
        current.leftCommand = waitCommand;
        current.rightCommand = null;
    }

    protected void play() {
    }

    /**
     * The owner's start request, sent only outside a match when every other seated player is
     * ready.
     */
    protected static void requestStart() {
        if (!inMatch) {
            int readyCount = 0;
            int notReadyCount = 0;

            for(int seat = 0; seat < seatCount; ++seat) {
                PlayerCharacter player;
                // Counts only other players in occupied seats; the owner's own flag is not
                // checked.
                if ((player = (PlayerCharacter)seats.elementAt(seat)).id != GameMidlet.player.id && player.id != -1) {
                    if (player.ready) {
                        ++readyCount;
                    } else {
                        ++notReadyCount;
                    }
                }
            }

            // Needs at least one ready opponent and no unready one: with one ready, one unready
            // and one empty seat, the counts are 1 and 1, so a message is shown instead.
            if (readyCount != 0 && notReadyCount <= 0) {
                // A TienLenTable shows the wait command instead of the waiting dialog.
                if (current instanceof TienLenTable) {
                    current.leftCommand = waitCommand;
                    current.rightCommand = null;
                } else {
                    GameCanvas.showWaiting("Đang bắt đầu");
                }

                RequestSender.getInstance().sendStart(roomId, tableNo);
            } else {
                GameCanvas.showMessage("Đối thủ chưa sẵn sàng");
            }
        }
    }

    /**
     * Builds the table menu from the current seats and opens it in the carousel.
     */
    public final void openMenu() {
        MenuItem settingsItem = new MenuItem("Cài đặt", new TableSettingsMenuAction(this));
        MenuItem kickItem = new MenuItem("Đuổi..", new KickMenuAction(this));
        int occupied = 0;

        for(int seat = 0; seat < seatCount; ++seat) {
            if (((PlayerCharacter)seats.elementAt(seat)).id != -1) {
                ++occupied;
            }
        }

        Vector items = new Vector();
        // Settings and kick are only for the owner and only outside a match, and kick appears only
        // when someone else is seated.
        if (ownerId == GameMidlet.player.id && !inMatch) {
            items.addElement(settingsItem);
            if (occupied > 1) {
                items.addElement(kickItem);
            }
        }

        if (inMatch) {
            items.addElement(new MenuItem("Xin thua", new SurrenderAction(this)));
        }

        // occupied includes the local player, so more than one means at least one other player to
        // befriend.
        if (occupied > 1) {
            items.addElement(friendCommand);
        }

        items.addElement(messageCommand);
        items.addElement(leaveCommand);
        GameCanvas.carouselMenu.showMenu(items, 0);
    }

    protected void resetState() {
        now = 0L;
        turnDeadline = 0L;
        inMatch = false;
        matchRunning = false;
        leaving = false;
    }

    /**
     * Centres the scaled map on the screen; for 20 rows of 16 pixels at scale 2 on a
     * 320-pixel-high screen, y is (640 - 320) / 2 = 160, and a map smaller than the screen gives a
     * negative offset.
     */
    public static void centerCamera() {
        Camera.curY = Camera.targetY = (GameMap.rows * GameMap.tileSize * SoftKeyScreen.scale - GameCanvas.screenHeight) / 2;
        Camera.curX = Camera.targetX = (GameMap.columns * GameMap.tileSize * SoftKeyScreen.scale - GameCanvas.screenWidth) / 2;
    }

    /**
     * Loads map scene + 1, then places the seats. The order matters: addSeatPlaces reads the map's
     * size, assignSeats needs the seat places, and placeAtEntry then moves the local player's
     * sprite off its place to its entry point.
     */
    public final void loadScene(int scene) {
        seatPlaces.removeAllElements();
        entryPlaces.removeAllElements();
        GameCanvas.gameMap.load(scene + 1);
        addSeatPlaces();
        centerCamera();
        assignSeats();
        placeAtEntry(GameMidlet.player.id);
    }

    // Seats of the waiting-room maps 61/62: beside the table in the map's centre; newcomers walk in from the bottom edge
    private static void addSeatPlaces() {
        // Works in unscaled map pixels; painting multiplies by SoftKeyScreen.scale.
        int centerX = GameMap.columns * GameMap.tileSize / 2;
        int centerY = GameMap.rows * GameMap.tileSize / 2;
        for (int seat = 0; seat < seatCount; ++seat) {
            // Even seats go 60 pixels left of centre and odd seats 60 right, so seats 0 and 1 sit
            // on opposite sides.
            int x = centerX + (seat % 2 == 0 ? -60 : 60);
            // With more than two seats the offset is -25 for seats 0 and 1 and +25 for seats 2 and
            // 3; with centre (160, 120), seat 3 lands at (220, 175).
            int y = centerY + 30 + (seatCount > 2 ? seat / 2 * 50 - 25 : 0);
            seatPlaces.addElement(new Triple(x, y, seat));
            // The entry keeps the seat's x and uses the top of the last tile row.
            entryPlaces.addElement(new Triple(x, (GameMap.rows - 1) * GameMap.tileSize, seat));
        }
    }

    public void paintSeats(Graphics g) {
        paintPlayers(g);
    }

    public void onMatchStart(int firstPlayerId, int turnSeconds) {
    }

    public void onMove(int playerId, byte x, byte y, int nextPlayerId) {
    }

    /**
     * Server callback for a player taking a seat; the slot map is rebuilt first because
     * resetPositions reads it.
     */
    public final void setSeat(int seat, PlayerCharacter player) {
        seats.setElementAt(player, seat);
        rebuildSeatOrder();
        // Before a match everyone returns to its seat place and the newcomer starts at its entry;
        // during a match everyone snaps to fixed anchors.
        if (!inMatch && !matchRunning) {
            assignSeats();
            placeAtEntry(player.id);
        } else {
            resetPositions();
        }

    }

    /**
     * Does nothing for a player not seated; the entry is picked by the player's seat index.
     */
    private static void placeAtEntry(int playerId) {
        BaseSprite sprite;
        if ((sprite = findSeat(playerId)) != null) {
            int seat = findSeatIndex(playerId);
            Triple slot = (Triple)entryPlaces.elementAt(seat);
            sprite.posX = slot.first;
            sprite.posY = slot.second;
        }

    }

    public void refreshLayout() {
        assignSeats();
        centerCamera();
        Scene.buildBackground();
    }

    /**
     * Runs over every seat, empty ones included, and sets each on its seat place.
     */
    private static void assignSeats() {
        for(int seat = 0; seat < seatCount; ++seat) {
            PlayerCharacter player = (PlayerCharacter)seats.elementAt(seat);
            Triple offset = (Triple)seatPlaces.elementAt(seat);
            player.setPosition(offset.first, offset.second);
            // The owner and ready players standing in state 0 start bouncing: state 2 with an
            // 8-pixel lift.
            if ((player.id == ownerId || player.ready) && player.state == 0) {
                player.jumpOffset = -8;
                player.setState((byte)2);
            }

            // Even seats, on the left side, face 0, and odd seats face left, turning each side
            // toward the table.
            if (seat % 2 == 0) {
                player.savedFacing = 0;
                player.facing = 0;
            } else {
                player.facing = player.savedFacing = Walker.FACE_LEFT;
            }
        }

    }

    /**
     * Per-frame logic: counts the cooldown down, keeps the centre key on the menu and scrolls the
     * camera only outside a match.
     */
    public void update() {
        if (readyCooldown > 0) {
            --readyCooldown;
        }

        centerCommand = menuCommand;
        if (!inMatch) {
            Camera.getInstance().smoothScroll();
        }

        for(int seat = 0; seat < seatCount; ++seat) {
            PlayerCharacter player;
            if ((player = (PlayerCharacter)seats.elementAt(seat)).id != -1) {
                player.tick();
                if (!inMatch && !matchRunning) {
                    // Keeps the owner and ready players bouncing, but only from states 0 and 2, so
                    // a player in another state is left in it.
                    if ((player.id == ownerId || player.ready) && (player.state == 0 || player.state == 2)) {
                        player.setState((byte)2);
                        player.jumpOffset = -8;
                    } else {
                        player.jumpOffset = 0;
                        if (player.state == 2) {
                            player.setState((byte)0);
                        }
                    }
                }
            }
        }

        if (bubble != null && bubble.update()) {
            bubble = null;
        }

    }

    public void tick() {
        super.tick();
        if (rightCommand == null) {
            GameCanvas.consumeKey(13); // a press of the empty right soft key does not wait for the next hand's "Menu"
        }
    }

    /**
     * Recomputed every frame, so the labels and the blinking follow the latest ready flags.
     */
    public final void updateCommands() {
        rightCommand = null; // a waiting table has no right soft key: the one of the game is gone
        if (ownerId == GameMidlet.player.id) {
            if (leftCommand != waitCommand) {
                leftCommand = startCommand;
                startCommand.label = "Bắt đầu";
            }

            // Stays 1 only if every seat is occupied and every other player is ready, so the start
            // label never blinks at a table with an empty seat.
            int allReady = 1;

            for(int seat = 0; seat < seatCount; ++seat) {
                PlayerCharacter player;
                if ((player = (PlayerCharacter)seats.elementAt(seat)).id == -1) {
                    allReady = 0;
                } else if (player.id != GameMidlet.player.id && !player.ready) {
                    allReady = 0;
                }
            }

            // Blink the start label once every seat is taken and ready
            if (allReady != 0 && GameCanvas.frameCounter % 10 > 7) {
                // frameCounter % 10 is above 7 only for remainders 8 and 9, so the label is blank
                // two frames in ten.
                startCommand.label = "";
            }
        } else {
            // A non-owner always has the ready toggle, unless the cooldown hides it below.
            leftCommand = readyCommand;
            readyCommand.label = "Sẵn sàng";

            for(int seat = 0; seat < seatCount; ++seat) {
                PlayerCharacter player;
                if ((player = (PlayerCharacter)seats.elementAt(seat)).id == GameMidlet.player.id) {
                    if (player.ready) {
                        readyCommand.label = "Không s.sàng";
                        // Right after getting ready the key stays hidden until readyCooldown
                        // reaches 0, which keeps the player from cancelling at once.
                        if (readyCooldown == 0) {
                            leftCommand = readyCommand;
                        } else {
                            leftCommand = null;
                        }
                    } else if (GameCanvas.frameCounter % 10 > 7) {
                        // An unready player's label blinks the same way, two frames in ten.
                        readyCommand.label = "";
                    }
                }
            }

        }
    }

    /**
     * The chat input sees each key before the base scene handles it.
     */
    public final void onKey(int action) {
        ChatInput.getInstance().handleKey(action, this);
        super.onKey(action);
    }

    /**
     * The table bubble is painted first, so anything the base class draws lands on top of it.
     */
    public void paint(Graphics g) {
        if (bubble != null) {
            bubble.paint(g);
        }

        super.paint(g);
    }

    /**
     * Before a match positions are map units that are multiplied by the scale; during a match they
     * are already screen pixels, so the scale is 1.
     */
    public final void paintPlayers(Graphics g) {
        int scale = SoftKeyScreen.scale;
        if (inMatch || matchRunning) {
            scale = 1;
        }

        for(int seat = 0; seat < seatCount; ++seat) {
            PlayerCharacter player;
            if ((player = (PlayerCharacter)seats.elementAt(seat)).id != -1) {
                player.drawAt(g, player.posX * scale, player.posY * scale, false);
                player.drawOverlay(g, player.posX * scale, player.posY * scale);
                int badgeX = player.posX * scale;
                // The badge is drawn 50 map units above the player, centred by anchor 3, which is
                // HCENTER | VCENTER.
                int badgeY = (player.posY - 50) * scale;
                if (!inMatch) {
                    // The owner's badge takes precedence over the ready badge, and neither is
                    // shown during a match.
                    if (player.id == ownerId) {
                        g.drawImage(badgeImages[1], badgeX, badgeY, 3);
                    } else if (player.ready) {
                        g.drawImage(badgeImages[0], badgeX, badgeY, 3);
                    }
                }
            }
        }

    }

    /**
     * Walks seats.size() rather than seatCount and paints each occupied seat's own bubble.
     */
    public static void paintBubbles(Graphics g) {
        Walker player;
        for(int seat = 0; seat < seats.size(); ++seat) {
            if ((player = (PlayerCharacter)seats.elementAt(seat)).id != -1 && player.speechBubble != null) {
                player.speechBubble.paint(g);
            }
        }

    }

    /**
     * During a match only the seated players are drawn; otherwise the screen is cleared to black
     * and the map is drawn through the camera offset.
     */
    public void paintOverlay(Graphics g) {
        if (inMatch || matchRunning) {
            paintSeats(g);
        } else {
            GameCanvas.resetClip(g);
            g.setColor(0);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            g.translate(-Camera.curX, -Camera.curY);
            GameCanvas.gameMap.paint(g);
            // Screens 150 pixels wide or less skip the table info text.
            if (GameCanvas.screenWidth > 150) {
                this.paintInfo(g);
            }
        }

    }

    /**
     * Adds the camera offset back, so after the translation in paintOverlay the text stays at the
     * screen centre.
     */
    public final void paintInfo(Graphics g) {
        GameCanvas.fontLarge.drawString(g, RoomListPanel.gameName, Camera.curX + GameCanvas.centerX, Camera.curY + GameCanvas.centerY - 20, 2);
        GameCanvas.fontLarge.drawString(g, "P: " + roomId + " - B: " + tableNo, Camera.curX + GameCanvas.centerX, Camera.curY + GameCanvas.centerY - 8, 2);
        GameCanvas.fontHeader.drawString(g, stake + "$", Camera.curX + GameCanvas.centerX, Camera.curY + GameCanvas.centerY + 5, 2);
        paintBubbles(g);
    }

    /**
     * Draws the local player's name, money and timer at the bottom of the screen and other
     * players' at the top, with their bubbles.
     */
    public final void paintNames(Graphics g) {
        for(int seat = 0; seat < seatCount; ++seat) {
            PlayerCharacter player;
            if ((player = (PlayerCharacter)seats.elementAt(seat)).id != -1) {
                String timer = "";
                if (player.id == currentTurn && turnDeadline != 0L) {
                    // Shows the seconds left as the negated elapsed time: with turnDeadline 15500
                    // ms after now, (now - deadline) / 1000 is -15, printed as "15", because the
                    // division truncates toward zero.
                    long elapsed = (now - turnDeadline) / 1000L;
                    timer = timer + -elapsed;
                }

                int nameWidth = GameCanvas.fontMedium.stringWidth(player.name);
                int iconOffset;
                if (GameMidlet.player.id == player.id) {
                    GameCanvas.fontBold.drawString(g, timer, GameCanvas.centerX - nameWidth - 3, GameCanvas.screenHeight - 35, 1);
                    iconOffset = 0;
                    if (player.weaponId != -1) {
                        // A weapon icon shifts the name right by 6 scaled pixels, and the icon
                        // sits left of the centred name.
                        iconOffset = 6 * SoftKeyScreen.scale;
                        g.drawImage(ImageCache.getImage(player.weaponId), GameCanvas.centerX - GameCanvas.fontMedium.stringWidth(player.shortName) / 2 - iconOffset, GameCanvas.screenHeight - 32, 0);
                    }

                    GameCanvas.fontMedium.drawString(g, player.shortName, GameCanvas.centerX + iconOffset, GameCanvas.screenHeight - 35, 2);
                    GameCanvas.fontHeader.drawString(g, player.moneyText, GameCanvas.centerX + nameWidth + 3, GameCanvas.screenHeight - 31, 0);
                    if (player.speechBubble != null) {
                        player.speechBubble.setPosition(GameCanvas.centerX, GameCanvas.screenHeight - 35);
                        player.speechBubble.paint(g);
                    }
                } else {
                    // Other players use the top edge: the timer and name at y 2, the icon at 3 and
                    // the money at 6.
                    GameCanvas.fontBold.drawString(g, timer, GameCanvas.centerX - nameWidth - 3, 2, 1);
                    iconOffset = 0;
                    if (player.weaponId != -1) {
                        iconOffset = 6 * SoftKeyScreen.scale;
                        g.drawImage(ImageCache.getImage(player.weaponId), GameCanvas.centerX - GameCanvas.fontMedium.stringWidth(player.shortName) / 2 - iconOffset, 3, 0);
                    }

                    GameCanvas.fontMedium.drawString(g, player.shortName, GameCanvas.centerX + iconOffset, 2, 2);
                    GameCanvas.fontHeader.drawString(g, player.moneyText, GameCanvas.centerX + GameCanvas.fontMedium.stringWidth(player.name) + 3, 6, 0);
                    if (player.speechBubble != null) {
                        player.speechBubble.setPosition(GameCanvas.centerX, 4 + player.speechBubble.height);
                        player.speechBubble.paint(g);
                    }
                }
            }
        }

    }

    /**
     * Shows the messages screen attached to the current room.
     */
    public static void openMessages() {
        MessagesScreen.getInstance().attach(current);
    }

    /**
     * Asks for confirmation only while inMatch is set, matchRunning is clear and the player is not
     * already leaving; otherwise the leave action runs at once.
     */
    protected final void confirmExit() {
        Callback exitAction = new LeaveTableAction(this);
        if (inMatch && !matchRunning && !leaving) {
            GameCanvas.showConfirm("Nếu thoát bạn sẽ bị xử thua. Bạn có muốn thoát không ?", exitAction);
        } else {
            exitAction.run();
        }

    }

    /**
     * Opens the shared input dialog for the stake, which StakeAction receives, and makes it the
     * popup.
     */
    protected final void showStakeDialog() {
        GameCanvas.inputDialog.show("Số tiền cược", new StakeAction(this), 1);
        GameCanvas.popup = GameCanvas.inputDialog;
    }

    /**
     * Offers the first three entries of TextTables.roomNames, each passing its index to
     * TableSettingAction.
     */
    protected final void showSettingsMenu() {
        Vector items = new Vector();

        for(int index = 0; index < 3; ++index) {
            items.addElement(new MenuItem(TextTables.roomNames[index], new TableSettingAction(this, index)));
        }

        GameCanvas.carouselMenu.showMenu(items, 0);
    }

    public final void showPasswordDialog() {
        GameCanvas.inputDialog.show("Đặt mật khẩu", new SetTablePasswordAction(this), 3);
        GameCanvas.popup = GameCanvas.inputDialog;
    }

    /**
     * Lists every other occupied seat by short name, for the owner to kick.
     */
    protected final void showKickMenu() {
        Vector items = new Vector();

        for(int seat = 0; seat < seatCount; ++seat) {
            PlayerCharacter player;
            if ((player = (PlayerCharacter)seats.elementAt(seat)).id != GameMidlet.player.id && player.id != -1) {
                items.addElement(new MenuItem(player.shortName, new KickPlayerAction(this, player)));
            }
        }

        GameCanvas.carouselMenu.showMenu(items, 0);
    }

    /**
     * Lists other occupied seats by full name, each sending a friend request for that player.
     */
    protected static void showFriendRequestMenu() {
        Vector items = new Vector();

        for(int seat = 0; seat < seatCount; ++seat) {
            PlayerCharacter player;
            if ((player = (PlayerCharacter)seats.elementAt(seat)).id != GameMidlet.player.id && player.id != -1) {
                items.addElement(new MenuItem(player.name, new TableFriendRequestAction(player)));
            }
        }

        GameCanvas.carouselMenu.showMenu(items, 0);
    }

    /**
     * Server callback for a departure; the seat object stays in seats, cleared to an empty seat,
     * so the vector keeps its size.
     */
    public static void removePlayer(int playerId) {
        PlayerCharacter player;
        if ((player = findSeat(playerId)) != null) {
            // Must run before the id is cleared, since showBubble finds the seat by player id.
            showBubble(player.name + " đã thoát", 30, player.id);
            player.id = -1;
            player.setName("");
            player.setScore(0);
            player.ready = false;
        }

        // Slots are rebuilt even when the player was not found.
        rebuildSeatOrder();
        if (inMatch || matchRunning) {
            resetPositions();
        }

    }

    /**
     * An owner is always counted as ready; if the new owner is not seated, only the id is stored.
     */
    public static void setOwner(int newOwnerId) {
        ownerId = newOwnerId;
        PlayerCharacter owner;
        if ((owner = findSeat(newOwnerId)) != null) {
            owner.ready = true;
        }

    }

    /**
     * Takes over a table snapshot; seatCount must not exceed newSeats.size().
     */
    public void setRoomInfo(byte newRoomId, byte newTableNo, int newOwnerId, int newStake, Vector newSeats) {
        // Badge and star images are loaded from the pack once, on the first call, and the pack is
        // released afterward.
        if (badgeImages == null) {
            PackedResources.open("/ongame.av");
            badgeImages = new Image[2];
            badgeImages[0] = PackedResources.loadImage("ready");
            badgeImages[1] = PackedResources.loadImage("owner");
            starImage = PackedResources.loadImage("star");
            PackedResources.dispose();
        }

        roomId = newRoomId;
        tableNo = newTableNo;
        stake = newStake;
        if (seats != null) {
            seats.removeAllElements();
        }

        seats = newSeats;
        // Runs after seats is replaced, so the owner's ready flag lands on the new seat objects.
        setOwner(newOwnerId);

        PlayerCharacter player;
        // Every seat faces 0 and is put in state 2; if the local player is not in the snapshot,
        // mySeat keeps its earlier value.
        for(int seat = 0; seat < seatCount; ++seat) {
            (player = (PlayerCharacter)seats.elementAt(seat)).facing = 0;
            player.setState((byte)2);
            player.applyFrame(player.state);
            if (player.id == GameMidlet.player.id) {
                mySeat = (byte)seat;
            }
        }

        rebuildSeatOrder();
        // Layout images are loaded only for tables with more than two seats.
        if (seatCount > 2) {
            GameCanvas.layout.loadImages();
        }

    }

    /**
     * Clears every ready flag, the owner's included.
     */
    public static void clearReady() {
        for(int seat = 0; seat < seatCount; ++seat) {
            ((PlayerCharacter)seats.elementAt(seat)).ready = false;
        }

    }

    /**
     * Changing the stake clears all ready flags, so every player has to get ready again at the new
     * bet.
     */
    public final void setStake(int newStake) {
        stake = newStake;
        clearReady();
    }

    /**
     * Server callback; applies the same bounce as update, or lowers the player, and does nothing
     * when the id is not seated.
     */
    public static void setReady(int playerId, boolean ready) {
        PlayerCharacter player;
        if ((player = findSeat(playerId)) != null) {
            player.ready = ready;
            if (ready) {
                player.jumpOffset = -8;
                player.setState((byte)2);
            } else {
                player.jumpOffset = 0;
                player.setState((byte)0);
            }

        }
    }

    /**
     * Whitespace-only text is dropped; otherwise it is sent and shown at once as the local
     * player's own bubble.
     */
    public final void sendChat(String text) {
        if (!text.trim().equals("")) {
            RequestSender.getInstance().sendChat(roomId, tableNo, text);
            addChat(GameMidlet.player.id, text);
        }
    }

    /**
     * playerId must be seated: findSeat returns null otherwise, and source is then dereferenced.
     */
    public static void addChat(int playerId, String text) {
        PlayerCharacter source = findSeat(playerId);
        PlayerCharacter copy;
        (copy = new PlayerCharacter()).posX = source.posX;
        copy.posY = source.posY;
        copy.id = source.id;
        if (copy.id != -1) {
            if (inMatch && TableGridScreen.banVariant == 0) {
                copy.posX = GameCanvas.centerX;
                if (copy.id != GameMidlet.player.id) {
                    copy.posY = 30;
                } else {
                    copy.posY = GameCanvas.screenHeight - 40;
                }
            }

            // Chat bubbles use duration 50, longer than the 30 used for departure notices.
            showBubble(text, 50, copy.id);
        }
    }

    /**
     * A zero amount shows nothing; outside a match the effect is drawn at the seat's screen
     * anchor, and in a match at the sprite's position.
     */
    public static void showEffect(int playerId, int amount) {
        if (amount != 0) {
            if (!inMatch) {
                int seat = findSeatIndex(playerId);
                GameCanvas.addEffect(amount, seatPositions[seatSlots[seat]].first, seatPositions[seatSlots[seat]].second, -1, -1);
            } else {
                BaseSprite sprite = findSeat(playerId);
                GameCanvas.addEffect(amount, sprite.posX, sprite.posY, -1, -1);
            }

        }
    }

    /**
     * True only when both the room id and the table number match.
     */
    public static boolean isRoom(byte room, byte table) {
        return roomId == room && tableNo == table;
    }

    public void onSeatChanged(int playerId, int seat) {
        rebuildSeatOrder();
    }

    public void onRoomUpdate(int value, byte room, byte table, int extra) {
    }

    /**
     * Id -1 means the table-wide bubble at the screen centre, 20 pixels up; any other id gives a
     * bubble 45 pixels above that player. An existing bubble only gets new text and keeps its old
     * position.
     */
    public static void showBubble(String text, int duration, int playerId) {
        if (playerId == -1) {
            if (bubble == null) {
                bubble = new SpeechBubble(duration, text);
                bubble.setPosition(GameCanvas.centerX, GameCanvas.centerY - 20);
            } else {
                bubble.setText(duration, text);
            }

        } else {
            for(int seat = 0; seat < seats.size(); ++seat) {
                Walker player;
                if ((player = (Walker)seats.elementAt(seat)).id == playerId) {
                    if (player.speechBubble == null) {
                        player.speechBubble = new SpeechBubble(duration, text);
                        player.speechBubble.setPosition(player.posX, player.posY - 45);
                    } else {
                        player.speechBubble.setText(duration, text);
                    }
                }
            }

        }
    }

    // Maps each seat to a screen slot, starting with the local player's seat in slot 2
    private static void rebuildSeatOrder() {
        // otherSeat ends as the last occupied seat that is not the local player's, used only when
        // exactly two seats are occupied.
        int occupied = 0;
        int otherSeat = 0;
        int index = 0;
        while (index < seatCount) {
            PlayerCharacter player = (PlayerCharacter) seats.elementAt(index);
            if (player.id != -1) {
                occupied++;
                if (player.id != GameMidlet.player.id) {
                    otherSeat = index;
                }
            }
            index++;
        }
        int[] order = new int[seatCount];
        int slot = 2;
        // With any count other than two, seats rotate from mySeat: for mySeat 1 of 4, seats 1, 2,
        // 3 and 0 get slots 2, 3, 0 and 1.
        if (occupied != 2) {
            for(int seat = mySeat; seat < mySeat + seatCount; ++seat) {
                int target = seat;
                if (seat > seatCount - 1) {
                    target -= seatCount;
                }

                order[target] = slot;
                ++slot;
                if (slot >= seatCount) {
                    slot = 0;
                }
            }
        } else {
            // With exactly two players, the opponent goes to slot 0 at the top, facing the local
            // player at the bottom.
            order[mySeat] = 2;
            order[otherSeat] = 0;
        }

        seatSlots = order;
    }

    /**
     * Returns the first seat holding the id, or null; an id of -1 finds the first empty seat.
     */
    public static PlayerCharacter findSeat(int playerId) {
        for(int seat = 0; seat < seatCount; ++seat) {
            PlayerCharacter player;
            if ((player = (PlayerCharacter)seats.elementAt(seat)).id == playerId) {
                return player;
            }
        }

        return null;
    }

    /**
     * Same search as findSeat but returns the index, or -1 when not found.
     */
    public static int findSeatIndex(int playerId) {
        for(int seat = 0; seat < seatCount; ++seat) {
            PlayerCharacter player;
            if ((player = (PlayerCharacter)seats.elementAt(seat)).id == playerId) {
                return seat;
            }
        }

        return -1;
    }

    /**
     * Moves every occupied seat to its fixed screen anchor, which assumes seatSlots is up to date.
     */
    public static void resetPositions() {
        // The anchors are screen coordinates, so the camera goes back to the origin.
        Camera.reset(0, 0);

        for(int seat = 0; seat < seatCount; ++seat) {
            PlayerCharacter player;
            if ((player = (PlayerCharacter)seats.elementAt(seat)).id != -1) {
                player.jumpOffset = 0;
                player.setState((byte)0);
                player.applyFrame(player.state);
                player.startX = player.posX = seatPositions[seatSlots[seat]].first;
                player.startY = player.posY = seatPositions[seatSlots[seat]].second;
                // Slots 2 and 3, bottom and right, face left; slots 0 and 1 face 0.
                if (seatSlots[seat] != 2 && seatSlots[seat] != 3) {
                    player.savedFacing = 0;
                    player.facing = 0;
                } else {
                    player.facing = player.savedFacing = Walker.FACE_LEFT;
                }
            }
        }

    }

}
