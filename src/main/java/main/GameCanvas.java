/*
 * Hosts the game's full-screen drawing surface, its single frame loop and all raw key and pointer
 * input, kept mostly in static fields that scenes, popups and menus read directly. Platform
 * callbacks turn key codes into slot flags in three 14-entry arrays. The loop thread, about every
 * 60 ms, advances overlays, the current scene, the scroller and whichever of popup, carousel menu
 * or scene tick owns input, then repaints. Paint draws the same layers in a matching order, with
 * effects in camera space on top. The dialog helpers all reuse one message box as the popup, which
 * takes input ahead of the menu and the scene, and the constructor must run first because it
 * builds the fonts, layout and shared widgets.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AbstractScreen;
import unnamed.Scene;
import unnamed.RequestSender;
import unnamed.Callback;
import unnamed.Camera;
import unnamed.LayoutRenderer;
import unnamed.CarouselMenu;
import unnamed.SoftKeyScreen;
import unnamed.InputField;
import unnamed.DrawUtil;
import unnamed.FriendListScreen;
import unnamed.GameMap;
import unnamed.GameUtil;
import unnamed.SettingsScreen;
import unnamed.InputDialog;
import unnamed.PlacePicker;
import unnamed.LoginScreen;
import unnamed.Menu;
import unnamed.MenuItem;
import unnamed.CloseDialogCallback;
import unnamed.Overlay;
import unnamed.TouchKeypad;
import unnamed.PackedResources;
import unnamed.PagedScroller;
import unnamed.ImageCache;
import unnamed.MessagesScreen;
import unnamed.Panel;
import unnamed.RoomListPanel;
import unnamed.Room;
import unnamed.ScrollItem;
import unnamed.ScrollTextPanel;
import unnamed.TableGridScreen;
import unnamed.SelectPopup;
import unnamed.ServerConnection;
import unnamed.ShopScreen;
import unnamed.ShopScreen2;
import unnamed.ChatInput;
import unnamed.FloatingTextEffect;
import unnamed.TextRenderer;
import unnamed.Triple;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {
    public static GameCanvas instance;
    private static boolean running = false;

    /**
     * Edge flags set on key down and indexed by slot: 2, 4, 6 and 8 are up, left, right and down,
     * 5 is fire, 10 star, 11 pound, and 12 and 13 the soft keys reached by codes -6/-21 and
     * -7/-22; they stay set until consumeKey or clearPressedKeys clears them.
     */
    public static boolean[] pressedKeys = new boolean[14];
    /**
     * Set on key up and cleared only by clearReleasedKeys; keyPressed never resets them.
     */
    public static boolean[] releasedKeys = new boolean[14];
    /**
     * True while a key is down; for the four directions on RIM and NX, the release does not clear
     * these and the frame loop times them out instead.
     */
    public static boolean[] heldKeys = new boolean[14];

    public static boolean pointerDown;
    /**
     * Set by pointerReleased and cleared by the loop after each update pass and by the clear
     * methods.
     */
    public static boolean pointerJustReleased;
    public static int pointerX;
    public static int pointerY;
    /**
     * Where the current press began; pointerX and pointerY follow the pointer as it drags.
     */
    public static int pointerStartX;
    public static int pointerStartY;

    /**
     * Incremented once per loop pass and reset to 0 after passing 10000.
     */
    public static int frameCounter;
    public static int blinkCounter;
    /**
     * Target frame length; a pass that finishes sooner sleeps for the remainder.
     */
    private static final long FRAME_MS = 60L;

    public static int screenWidth = 0;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;

    private static boolean hasSoftKeys = false;
    public static Scene currentScene;
    public static SelectPopup messageBox;
    public static CarouselMenu carouselMenu;
    public static InputDialog inputDialog;
    public static Panel popup;
    public static Vector pendingItems;
    public static int keyRepeatTicks;
    /**
     * Held-direction timeout in tenths of a second: 5 on RIM, 2 on NX, compared against
     * lastKeyTimes in run.
     */
    private static int repeatWindow;
    public static ImageCache imageCache;
    public static GameMap gameMap;
    public static PagedScroller scroller;
    public static TouchKeypad touchOverlay;
    public static AbstractScreen screen;
    public static Vector overlays = new Vector();
    /**
     * Last press time, in tenths of a second, of up, left, right and down in that order; allocated
     * only on RIM or NX, the only cases that read or write it.
     */
    private static long[] lastKeyTimes;
    /**
     * Queue of scrolling ticker messages; only the head entry is moved and drawn, so messages show
     * one after another.
     */
    private static Vector notices = new Vector();
    public static boolean isRim = false;
    private static boolean isNx = false;
    public static boolean touchOverlayEnabled;
    /**
     * -1 means no transition; any other value draws two bands meeting at the middle, mode 1 widens
     * the gap by 15 px per frame and ends itself, other modes also draw the busy animation, and
     * mode 0 additionally stops scene updates and scene painting.
     */
    public static int effectMode = -1;
    private static Command menuCommand;
    /**
     * On RIM the loop thread waits on this lock after repaint and paint notifies it when done,
     * which takes the place of serviceRepaints there.
     */
    private static Object pauseLock = new Object();
    public static TextRenderer fontTiny;
    public static TextRenderer fontSmall;
    public static TextRenderer fontMedium;
    public static TextRenderer fontLarge;
    public static TextRenderer fontBold;
    public static TextRenderer fontTitle;
    public static TextRenderer fontHeader;
    public static LayoutRenderer layout;
    private int vibrateTicks;
    private static boolean started = false;
    private long lastInputTime = 0L;
    public static Vector effects = new Vector();
    /**
     * Half the gap between the two transition bands, in pixels.
     */
    private int shakeOffset;
    private int effectFrame;
    /**
     * Recent drag points drawn as small crosses; allocated only when the device reports pointer
     * events.
     */
    private static Vector trailPoints;

    /** "No" menu item used in confirmation dialogs */
    public static MenuItem noCommand = new MenuItem("Không", new CloseDialogCallback());

    public static Triple[] labelPositions = new Triple[3];
    public static int[] labelOffsetX = new int[3];
    public static int[] labelOffsetY = new int[3];
    public static Triple statusPosition;

    /**
     * Builds fonts and layout first because refreshLayout, called here, uses layout; the widgets
     * refreshLayout checks for null are created only afterwards. It then detects the key scheme
     * from the platform property and key mapping, builds the shared widgets, and ends the app if a
     * scaled soft-key interface would not fit.
     */
    public GameCanvas() {
        super();
        // Full-screen mode is set before reading getWidth and getHeight so the stored sizes
        // reflect full-screen mode.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        fontTiny = new TextRenderer(0);
        fontSmall = new TextRenderer(1);
        fontMedium = new TextRenderer(2);
        fontLarge = new TextRenderer(3);
        fontBold = new TextRenderer(4);
        fontTitle = new TextRenderer(5);
        fontHeader = new TextRenderer(6);
        layout = new LayoutRenderer();
        refreshLayout();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        instance = this;
        System.gc();
        InputField.setKeypad(0);
        // The assignment inside the test records whether FIRE maps to code -20; such devices are
        // handled by game action in keyPressed and keyReleased, with -21 and -22 rewritten to -6
        // and -7.
        if (hasSoftKeys = getKeyCode(FIRE) == -20) {
            InputField.setKeypad(1);
        }
        // Platform detection is by prefix of the microedition.platform property; RIM also gets a
        // Menu command wired to commandAction and a 0.5 s direction timeout.
        isRim = System.getProperty("microedition.platform").indexOf("RIM") == 0;
        isNx = System.getProperty("microedition.platform").indexOf("NX") == 0;
        if (isRim) {
            repeatWindow = 5;
            InputField.setKeypad(3);
            setCommandListener(this);
            menuCommand = new Command("Menu", Command.SCREEN, 1);
            addCommand(menuCommand);
        }
        if (isNx) {
            repeatWindow = 2;
        }
        if (isRim || isNx) {
            lastKeyTimes = new long[4];
        }
        // Reports to InputField whether none of KEY_NUM0 to KEY_NUM9 maps to a game action.
        InputField.setNumberKeysFree(getGameAction(KEY_NUM0) == 0 && getGameAction(KEY_NUM1) == 0 && getGameAction(KEY_NUM2) == 0 && getGameAction(KEY_NUM3) == 0 && getGameAction(KEY_NUM4) == 0 && getGameAction(KEY_NUM5) == 0 && getGameAction(KEY_NUM6) == 0 && getGameAction(KEY_NUM7) == 0 && getGameAction(KEY_NUM8) == 0 && getGameAction(KEY_NUM9) == 0);
        GameUtil.initTables();
        carouselMenu = new CarouselMenu();
        pendingItems = new Vector();
        messageBox = new SelectPopup();
        imageCache = new ImageCache();
        inputDialog = new InputDialog();
        gameMap = new GameMap();
        scroller = new PagedScroller();
        if (currentScene != null && currentScene == SettingsScreen.instance) {
            SettingsScreen.getInstance().open();
        }
        layout.layoutButtons();
        if (hasPointerEvents()) {
            trailPoints = new Vector();
        }
        // An interface scaled above 1 needs at least 320 px on both sides; otherwise the MIDlet is
        // ended at once.
        if (SoftKeyScreen.scale > 1 && (screenWidth < 320 || screenHeight < 320)) {
            GameMidlet.instance.notifyDestroyed();
        }
    }

    public final void sizeChanged(int width, int height) {
        refreshLayout();
    }

    /**
     * Recomputes every size-dependent value and pushes the new size to each open widget or screen.
     * Each singleton is checked for null first, because this also runs from the constructor before
     * most of them exist. Example: a 128 px wide screen gets soft-key spacing 4, a 240 px one gets
     * 20.
     */
    public final void refreshLayout() {
        screenWidth = getWidth();
        screenHeight = getHeight();
        SoftKeyScreen.spacing = 20;
        if (screenWidth < 176) {
            SoftKeyScreen.spacing = 4;
        }
        // The touch keypad is rebuilt as a new instance on each call when enabled, so the previous
        // one is dropped.
        if (SettingsScreen.touchEnabled && hasPointerEvents()) {
            touchOverlay = new TouchKeypad();
        } else {
            touchOverlayEnabled = false;
            touchOverlay = null;
        }
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        layout.layoutButtons();
        layout.resetSpacing();
        // A size change closes the carousel menu and turns off its strip mode.
        if (carouselMenu != null) {
            carouselMenu.stripMode = false;
            carouselMenu.open = false;
        }
        if (LoginScreen.instance != null) {
            LoginScreen.getInstance().layout();
        }
        Camera.updateBounds(GameMap.mapId + 1);
        if (Menu.instance != null) {
            Menu.refresh();
        }
        if (DrawUtil.instance != null) {
            DrawUtil.getInstance().recenter();
        }
        if (Room.current != null) {
            Room.current.initPositions();
        }
        if (messageBox != null) {
            messageBox.layout();
        }
        if (MessagesScreen.instance != null) {
            MessagesScreen.getInstance().update();
        }
        if (PlacePicker.instance != null) {
            PlacePicker.getInstance().refresh();
        }
        if (RoomListPanel.instance != null) {
            RoomListPanel.getInstance().updateLayout();
        }
        if (TableGridScreen.instance != null) {
            TableGridScreen.getInstance().updateLayout();
        }
        if (inputDialog != null) {
            inputDialog.layout();
        }
        if (ChatInput.instance != null) {
            ChatInput.getInstance().reset();
        }
        if (ScrollTextPanel.instance != null) {
            ScrollTextPanel.getInstance().relayout();
        }
        // The overlay image is loaded only once, from the packed resource file, and the pack is
        // disposed right after reading it.
        if (hasPointerEvents() && Scene.overlayImage == null) {
            PackedResources.open("/main.av");
            Scene.overlayImage = PackedResources.loadImage("bpa");
            PackedResources.dispose();
        }
        // Scene-specific refreshes run only for the scene currently shown.
        if (currentScene != null) {
            if (currentScene == SettingsScreen.instance) {
                SettingsScreen.getInstance().open();
            }
            if (currentScene == FriendListScreen.getInstance()) {
                FriendListScreen.getInstance().refreshTitle();
            }
            if (currentScene == ShopScreen.instance) {
                ShopScreen.getInstance().refresh();
            }
            if (currentScene == ShopScreen2.instance) {
                ShopScreen2.getInstance().layoutPanel();
            }
        }
    }

    /**
     * Queues a ticker message that starts 10 px beyond the right edge; the loop moves it 2 px left
     * per frame and drops it once its position falls below item.limit. Example: on a 240 px screen
     * with a limit of -100, it starts at 250 and is removed after 176 frames, about 10.5 s at 60
     * ms.
     */
    public static void addNotice(String text) {
        ScrollItem item = new ScrollItem(text, -fontTiny.stringWidth(text));
        item.position = screenWidth + 10;
        notices.addElement(item);
    }

    /**
     * Opens a socket to the host and port picked by the login screen's server and sub-server
     * indexes, only when not already connected, then sends the version request. The sub index is
     * one-based, so 0 or less is raised to 1 before use as subIndex - 1. Example: serverIndex 0
     * and subIndex 2 read entry [0][1] of both the host and port tables.
     */
    public static void connectSocket() {
        if (LoginScreen.getInstance().subIndex <= 0) {
            LoginScreen.getInstance().subIndex = 1;
        }
        if (!ServerConnection.getInstance().isConnected()) {
            String address = new StringBuffer().append("socket://").append(GameMidlet.serverHosts[LoginScreen.getInstance().serverIndex][LoginScreen.getInstance().subIndex - 1]).append(":").append(GameMidlet.serverPorts[LoginScreen.getInstance().serverIndex][LoginScreen.getInstance().subIndex - 1]).toString();
            if (SettingsScreen.useWifi) {
                address = new StringBuffer().append(address).append(";interface=wifi").toString();
            }
            System.out.println(address);
            ServerConnection.getInstance().connect(address);
            RequestSender.getInstance().sendVersion();
        }
    }

    /**
     * Starts the frame loop at most once, guarded by started; every call, including later ones,
     * also closes the server connection.
     */
    public final void startThread() {
        if (!started) {
            new Thread(this).start();
        }
        started = true;
        ServerConnection.getInstance().close();
    }

    /**
     * Each pass runs one update step unless effectMode is 0, requests a repaint, waits for it,
     * then sleeps to fill FRAME_MS. An exception inside a pass is printed and the loop continues
     * with the next pass. Example: a pass that took 25 ms sleeps 35 ms; one that took 80 ms sleeps
     * 1 ms.
     */
    public final void run() {
        running = true;
        while (running) {
            try {
                // Counts down a vibration and stops it with vibrate(0) on the pass where the count
                // reaches zero.
                if (vibrateTicks > 0) {
                    vibrateTicks--;
                    if (vibrateTicks == 0) {
                        Display.getDisplay(GameMidlet.instance).vibrate(0);
                    }
                }
                long startTime = System.currentTimeMillis();
                frameCounter++;
                // Every 10001 passes, at least ten minutes at 60 ms each, the app quits if it is
                // on the login screen and no key or pointer press came in the last 20 s.
                if (frameCounter > 10000) {
                    if (System.currentTimeMillis() - lastInputTime > 20000 && currentScene == LoginScreen.instance) {
                        GameMidlet.instance.notifyDestroyed();
                    }
                    frameCounter = 0;
                }
                if (effectMode != -1) {
                    // Mode 1 widens the band gap by 15 px per frame; other modes only wrap the
                    // busy animation frame index at 8, which paint advances.
                    if (effectMode == 1) {
                        this.shakeOffset += 15;
                    } else if (this.effectFrame >= 8) {
                        this.effectFrame = 0;
                    }
                    // The transition ends when the gap reaches the middle: with centerY 160, the
                    // offset goes 15, 30 up to 150 over ten frames and is reset on the pass where
                    // it reaches 165.
                    if (this.shakeOffset >= centerY) {
                        this.shakeOffset = 0;
                        effectMode = -1;
                    }
                }
                if (effectMode != 0) {
                    if (touchOverlay != null) {
                        touchOverlay.update();
                    }
                    if (overlays.size() > 0) {
                        for (int i = 0; i < overlays.size(); i++) {
                            ((Overlay) overlays.elementAt(i)).update();
                        }
                    }
                    if (currentScene != null) {
                        if (ChatInput.active) {
                            ChatInput.getInstance().update();
                        }
                        if (notices.size() > 0) {
                            ScrollItem item = (ScrollItem) notices.elementAt(0);
                            int position = item.position - 2;
                            item.position = position;
                            if (position < item.limit) {
                                notices.removeElementAt(0);
                            }
                        }
                        currentScene.update();
                        // Scroll easing is frozen while the carousel menu or a popup is open.
                        if (scroller.ready) {
                            PagedScroller view = scroller;
                            if (!carouselMenu.open && popup == null) {
                                // Ease the scroll position toward its target in 1/16 steps
                                if (PagedScroller.targetScrollTop != PagedScroller.scrollTop) {
                                    // The step is four times the remaining distance in sixteenths,
                                    // so the view moves about a quarter of the gap per frame and
                                    // keeps leftover sixteenths in the fraction. Example: from 0
                                    // toward 100 it moves 25; then with 75 left it adds 300, moves
                                    // 18 to 43 and keeps 12. The mask keeps the fraction in 0 to
                                    // 15 even for negative steps, since >> rounds down.
                                    view.scrollTopStep = (PagedScroller.targetScrollTop - PagedScroller.scrollTop) << 2;
                                    view.scrollTopFraction += view.scrollTopStep;
                                    PagedScroller.scrollTop += view.scrollTopFraction >> 4;
                                    view.scrollTopFraction &= 0xF;
                                }
                                if (PagedScroller.scrollLeft != PagedScroller.targetScrollLeft) {
                                    view.scrollLeftStep = (PagedScroller.targetScrollLeft - PagedScroller.scrollLeft) << 2;
                                    view.scrollLeftFraction += view.scrollLeftStep;
                                    PagedScroller.scrollLeft += view.scrollLeftFraction >> 4;
                                    view.scrollLeftFraction &= 0xF;
                                }
                                // When a view above the top is within 15 px of its target, the
                                // target snaps to 0; past the bottom the threshold is 10 px and
                                // the target becomes maxScrollTop, so an overscrolled view eases
                                // back into range.
                                if (Math.abs(PagedScroller.targetScrollTop - PagedScroller.scrollTop) < 15 && PagedScroller.scrollTop < 0) {
                                    PagedScroller.targetScrollTop = 0;
                                }
                                if (Math.abs(PagedScroller.targetScrollTop - PagedScroller.scrollTop) < 10 && PagedScroller.scrollTop > view.maxScrollTop) {
                                    PagedScroller.targetScrollTop = view.maxScrollTop;
                                }
                                // The same spring-back applies horizontally, with 0 and
                                // maxScrollLeft as the bounds.
                                if (Math.abs(PagedScroller.targetScrollLeft - PagedScroller.scrollLeft) < 15 && PagedScroller.scrollLeft < 0) {
                                    PagedScroller.targetScrollLeft = 0;
                                }
                                if (Math.abs(PagedScroller.targetScrollLeft - PagedScroller.scrollLeft) < 10 && PagedScroller.scrollLeft > view.maxScrollLeft) {
                                    PagedScroller.targetScrollLeft = view.maxScrollLeft;
                                }
                            }
                        }
                        if (screen != null) {
                            screen.update();
                        }
                        // Only one of popup, carousel menu or the scene's tick runs per frame, in
                        // that priority, matching how keyPressed routes keys; the scene tick and
                        // scroller update also wait while a screen is shown.
                        if (popup != null) {
                            popup.update();
                        } else if (carouselMenu.open) {
                            carouselMenu.animate();
                            carouselMenu.update();
                        } else {
                            if (screen == null) {
                                currentScene.tick();
                            }
                            if (scroller.ready && screen == null) {
                                scroller.update();
                            }
                        }
                    }
                    // Cleared after all updates so a pointer release is seen by one update pass.
                    pointerJustReleased = false;
                    for (int i = 0; i < effects.size(); i++) {
                        ((FloatingTextEffect) effects.elementAt(i)).update();
                    }
                    // On RIM and NX a held direction is cleared once more than repeatWindow tenths
                    // pass since its last press; i maps to slots 2, 4, 6 and 8. Each new press
                    // refreshes the time, so repeated press events keep it held. Example on RIM:
                    // pressed at tenth 1000, still held at 1005, dropped at 1006.
                    if (isRim || isNx) {
                        for (int i = 0; i < 4; i++) {
                            if (heldKeys[(i << 1) + 2] && System.currentTimeMillis() / 100 - lastKeyTimes[i] > repeatWindow) {
                                heldKeys[(i << 1) + 2] = false;
                            }
                        }
                    }
                }
                // Repaint is requested even when effectMode is 0, so the transition keeps drawing.
                repaint();
                // RIM waits up to one second for paint to notify pauseLock; other platforms block
                // in serviceRepaints until the pending paint is done.
                if (isRim) {
                    synchronized (pauseLock) {
                        try {
                            pauseLock.wait(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    serviceRepaints();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                try {
                    if (elapsed < FRAME_MS) {
                        Thread.sleep(FRAME_MS - elapsed);
                    } else {
                        Thread.sleep(1L);
                    }
                } catch (InterruptedException ie) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a raw key code into slot flags and forwards most keys to the active input owner.
     * Devices flagged hasSoftKeys resolve directions and fire by game action, and RIM resolves its
     * own codes; both return before any widget sees those keys. Other keys go to the popup, else,
     * with the carousel menu closed, to chat input or the scene, and only then set a flag in the
     * final switch.
     */
    public final void keyPressed(int keyCode) {
        this.lastInputTime = System.currentTimeMillis();
        if (hasSoftKeys) {
            switch (getGameAction(keyCode)) {
                case UP:
                    heldKeys[2] = true;
                    pressedKeys[2] = true;
                    return;
                case LEFT:
                    heldKeys[4] = true;
                    pressedKeys[4] = true;
                    return;
                case RIGHT:
                    heldKeys[6] = true;
                    pressedKeys[6] = true;
                    return;
                case DOWN:
                    heldKeys[8] = true;
                    pressedKeys[8] = true;
                    return;
                case FIRE:
                    heldKeys[5] = true;
                    pressedKeys[5] = true;
                    return;
            }
            // Codes -21 and -22 are rewritten to -6 and -7 so widgets and the switch below see one
            // code per soft key.
            if (keyCode == -21) {
                keyCode = -6;
            } else if (keyCode == -22) {
                keyCode = -7;
            }
        } else if (isRim) {
            // On RIM, fire and four direction codes set flags directly, and the directions store
            // the press time in tenths of a second for the timeout in run.
            switch (keyCode) {
                case -8:
                    heldKeys[5] = true;
                    pressedKeys[5] = true;
                    return;
                case 1:
                    lastKeyTimes[0] = System.currentTimeMillis() / 100;
                    heldKeys[2] = true;
                    pressedKeys[2] = true;
                    return;
                case 2:
                    lastKeyTimes[1] = System.currentTimeMillis() / 100;
                    heldKeys[4] = true;
                    pressedKeys[4] = true;
                    return;
                case 5:
                    lastKeyTimes[2] = System.currentTimeMillis() / 100;
                    heldKeys[6] = true;
                    pressedKeys[6] = true;
                    return;
                case 6:
                    lastKeyTimes[3] = System.currentTimeMillis() / 100;
                    heldKeys[8] = true;
                    pressedKeys[8] = true;
                    return;
            }
        }
        // While the carousel menu is open and no popup is shown, the key is not forwarded from
        // here.
        if (popup != null) {
            popup.onKey(keyCode);
        } else if (!carouselMenu.open) {
            if (ChatInput.active) {
                ChatInput.getInstance().onKey(keyCode);
            } else {
                currentScene.onKey(keyCode);
            }
        }
        // On NX the direction codes also stamp lastKeyTimes, in the up, left, right, down order
        // run expects.
        if (isNx) {
            switch (keyCode) {
                case -39:
                case -2:
                    lastKeyTimes[3] = System.currentTimeMillis() / 100;
                    break;
                case -38:
                case -1:
                    lastKeyTimes[0] = System.currentTimeMillis() / 100;
                    break;
                case -4:
                    lastKeyTimes[2] = System.currentTimeMillis() / 100;
                    break;
                case -3:
                    lastKeyTimes[1] = System.currentTimeMillis() / 100;
                    break;
            }
        }
        // Paired codes share one slot, e.g. -1 and -38 set slot 2, the same slot the UP game
        // action sets, and 10 and -5 set fire.
        switch (keyCode) {
            case -39:
            case -2:
                heldKeys[8] = true;
                pressedKeys[8] = true;
                return;
            case -38:
            case -1:
                heldKeys[2] = true;
                pressedKeys[2] = true;
                return;
            case -22:
            case -7:
                heldKeys[13] = true;
                pressedKeys[13] = true;
                return;
            case -21:
            case -6:
                heldKeys[12] = true;
                pressedKeys[12] = true;
                return;
            case -5:
            case 10:
                heldKeys[5] = true;
                pressedKeys[5] = true;
                return;
            case -4:
                heldKeys[6] = true;
                pressedKeys[6] = true;
                return;
            case -3:
                heldKeys[4] = true;
                pressedKeys[4] = true;
                return;
            case KEY_POUND:
                heldKeys[11] = true;
                pressedKeys[11] = true;
                return;
            case KEY_STAR:
                heldKeys[10] = true;
                pressedKeys[10] = true;
                return;
        }
    }

    /**
     * Reads and clears one pressed flag, so each press is handled once and a second call for the
     * same press returns false; the index must be a slot from 0 to 13.
     */
    public static boolean consumeKey(int keyCode) {
        if (pressedKeys[keyCode]) {
            pressedKeys[keyCode] = false;
            return true;
        }
        return false;
    }

    /**
     * Mirrors keyPressed for release, clearing held flags and setting released flags without
     * forwarding anything to widgets. On RIM and NX the four direction held flags stay set here
     * because the loop's timeout clears them, while fire, star, pound and soft keys clear at once.
     * On RIM code 27 counts as a release of the -7 soft key.
     */
    public final void keyReleased(int keyCode) {
        if (hasSoftKeys) {
            switch (getGameAction(keyCode)) {
                case UP:
                    heldKeys[2] = false;
                    return;
                case LEFT:
                    heldKeys[4] = false;
                    return;
                case RIGHT:
                    heldKeys[6] = false;
                    return;
                case DOWN:
                    heldKeys[8] = false;
                    return;
                case FIRE:
                    heldKeys[5] = false;
                    return;
            }
            if (keyCode == -21) {
                keyCode = -6;
            } else if (keyCode == -22) {
                keyCode = -7;
            }
        } else if (isRim) {
            switch (keyCode) {
                case 27:
                    keyCode = -7;
                    break;
            }
        }
        switch (keyCode) {
            case -39:
            case -2:
                if (!isNx && !isRim) {
                    heldKeys[8] = false;
                }
                releasedKeys[8] = true;
                return;
            case -38:
            case -1:
                if (!isNx && !isRim) {
                    heldKeys[2] = false;
                }
                releasedKeys[2] = true;
                return;
            case -22:
            case -7:
                heldKeys[13] = false;
                releasedKeys[13] = true;
                return;
            case -21:
            case -6:
                heldKeys[12] = false;
                releasedKeys[12] = true;
                return;
            case -5:
            case 10:
                heldKeys[5] = false;
                releasedKeys[5] = true;
                return;
            case -4:
                if (!isNx && !isRim) {
                    heldKeys[6] = false;
                }
                releasedKeys[6] = true;
                return;
            case -3:
                if (!isNx && !isRim) {
                    heldKeys[4] = false;
                }
                releasedKeys[4] = true;
                return;
            case KEY_POUND:
                heldKeys[11] = false;
                releasedKeys[11] = true;
                return;
            case KEY_STAR:
                heldKeys[10] = false;
                releasedKeys[10] = true;
                return;
        }
    }

    /**
     * Records each drag point for the trail drawn in paint and tracks the latest position;
     * trailPoints exists only on devices with pointer events.
     */
    protected final void pointerDragged(int x, int y) {
        trailPoints.addElement(new Triple(x, y));
        pointerX = x;
        pointerY = y;
    }

    /**
     * The start point stays fixed for the gesture while pointerX and pointerY follow drags, and
     * the time feeds the idle check in run.
     */
    protected final void pointerPressed(int x, int y) {
        this.lastInputTime = System.currentTimeMillis();
        pointerDown = true;
        pointerStartX = x;
        pointerStartY = y;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Ends a press; pointerJustReleased lets widgets react to the release during the next update
     * pass.
     */
    protected final void pointerReleased(int x, int y) {
        pointerDown = false;
        pointerJustReleased = true;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Drops all pending presses, including a pointer release not yet handled.
     */
    public static void clearPressedKeys() {
        pointerJustReleased = false;
        for (int i = 0; i < 14; i++) {
            pressedKeys[i] = false;
        }
    }

    /**
     * Marks every key and the pointer as up.
     */
    public static void clearHeldKeys() {
        pointerDown = false;
        pointerJustReleased = false;
        for (int i = 0; i < 14; i++) {
            heldKeys[i] = false;
        }
    }

    /**
     * Drops pending release flags and marks the pointer as up; pointerJustReleased is left as it
     * is.
     */
    public static void clearReleasedKeys() {
        pointerDown = false;
        for (int i = 0; i < 14; i++) {
            releasedKeys[i] = false;
        }
    }

    /**
     * Effects added here are updated each loop pass and drawn after paint shifts the origin by
     * minus the camera offsets, so x and y are in world coordinates.
     */
    public static void addEffect(int value, int x, int y, int unused, int duration) {
        effects.addElement(new FloatingTextEffect(x, y, value, -1, null, -1));
    }

    public static void addImageEffect(int value, int x, int y, int unused, Image image, int duration) {
        effects.addElement(new FloatingTextEffect(x, y, value, -1, image, duration));
    }

    public static void addTextEffect(String text, int x, int y, int unused, int style, int duration) {
        effects.addElement(new FloatingTextEffect(x, y, text, -1, style, duration));
    }

    /**
     * Draws back to front in the same priority as the loop: scene, overlays, chat, ticker, screen,
     * popup or carousel menu, then effects in camera space and the pointer trail in screen space.
     * Transition bands and the busy animation cover all of that, and the touch keypad goes on top.
     * With effectMode 0 only the bands, animation and keypad are drawn.
     */
    protected final void paint(Graphics g) {
        if (effectMode != 0) {
            if (currentScene != null) {
                currentScene.paint(g);
            }
            if (overlays.size() > 0) {
                for (int i = 0; i < overlays.size(); i++) {
                    ((Overlay) overlays.elementAt(i)).paint(g);
                }
            }
            if (ChatInput.active) {
                ChatInput.getInstance().draw(g);
            }
            // Clears any translation or clip left by the scene and overlays so the ticker and
            // later layers use full-screen coordinates.
            resetClip(g);
            if (notices.size() > 0) {
                ScrollItem item = (ScrollItem) notices.elementAt(0);
                // The ticker is drawn 4 px from the top at its current scrolled x.
                fontSmall.drawString(g, item.name, item.position, 4, 0);
            }
            if (screen != null) {
                screen.paint(g);
            }
            if (popup != null) {
                popup.paint(g);
            } else if (carouselMenu.open) {
                carouselMenu.paint(g);
            }
            g.translate(-Camera.curX, -Camera.curY);
            for (int i = 0; i < effects.size(); i++) {
                ((FloatingTextEffect) effects.elementAt(i)).draw(g);
            }
            if (hasPointerEvents() && trailPoints.size() > 0) {
                // Each trail point grows by one per paint and is drawn as a cross of that size,
                // then removed once its size passes 2, three paints if it starts at 0; i is
                // decreased after a removal so the next point is not skipped.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setColor(16627970);
                for (int i = 0; i < trailPoints.size(); i++) {
                    Triple p = (Triple) trailPoints.elementAt(i);
                    int size = p.third + 1;
                    p.third = size;
                    g.fillRect(p.first + (size / 2), p.second, 1, p.third);
                    g.fillRect(p.first, p.second + (p.third / 2), p.third, 1);
                    if (p.third > 2) {
                        trailPoints.removeElement(p);
                        i--;
                    }
                }
            }
        }
        if (effectMode != -1) {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setColor(1);
            // The bands cover the screen above centerY - shakeOffset and below centerY +
            // shakeOffset; example: height 320 and offset 30 leave rows 130 to 189 visible.
            g.fillRect(0, 0, screenWidth, centerY - this.shakeOffset);
            g.fillRect(0, centerY + this.shakeOffset, screenWidth, centerY - this.shakeOffset);
            if (effectMode != 1) {
                SelectPopup.busyAnimation.drawFrame(this.effectFrame++, centerX, centerY, 0, 3, g);
            }
        }
        if (touchOverlay != null) {
            touchOverlay.paint(g);
        }
        // Wakes the RIM loop thread waiting in run once this paint has finished.
        if (isRim) {
            synchronized (pauseLock) {
                pauseLock.notify();
            }
        }
    }

    /**
     * Subtracting the current translation moves the origin back to the screen's top left before
     * setting a full-screen clip.
     */
    public static void resetClip(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Removing the popup hands input back to the carousel menu or the scene.
     */
    public static void closeDialog() {
        messageBox.setAnimating(false);
        popup = null;
    }

    /**
     * Every dialog helper reuses the single messageBox and makes it the popup, so only one dialog
     * can be showing at a time.
     */
    public static void showMessage(String text) {
        messageBox.open(text, new MenuItem("OK", new CloseDialogCallback()), null);
        popup = messageBox;
    }

    /**
     * Passes an unlabelled closing item along with the caller's options.
     */
    public static void showMenu(String text, Vector options) {
        messageBox.open(text, new MenuItem("", new CloseDialogCallback()), options);
        popup = messageBox;
    }

    /**
     * The shared noCommand is added as the second option, after the yes action.
     */
    public static void showConfirm(String text, Callback yesAction) {
        Vector choices = new Vector();
        choices.addElement(new MenuItem("Có", yesAction));
        choices.addElement(noCommand);
        showMenu(text, choices);
    }

    public static void showOkDialog(String text, Callback okAction) {
        Vector choices = new Vector();
        choices.addElement(new MenuItem("OK", okAction));
        showMenu(text, choices);
    }

    /**
     * Opens with no menu item and with the animation on; closeDialog turns the animation off
     * again.
     */
    public static void showWaiting(String text) {
        messageBox.open(text, null, null);
        messageBox.setAnimating(true);
        popup = messageBox;
    }

    public static void showCancelable(String text) {
        messageBox.open(text, new MenuItem("Cancel", new CloseDialogCallback()), null);
        popup = messageBox;
    }

    public static void showLoading() {
        showWaiting("Xin chờ...");
    }

    /**
     * Joins two amounts formatted with thousand separators: Xu first, suffixed Xu or $ by
     * showCurrency, then lượng, with " - " only when both are positive. Amounts of 0 or less are
     * left out, so both zero gives an empty string. Example: 1500, 20, true gives 1.500Xu -
     * 20lượng.
     */
    public static String formatPrice(int priceXu, int priceLuong, boolean showCurrency) {
        String result = "";
        if (priceXu > 0) {
            result = new StringBuffer().append(result).append(formatNumber(priceXu)).append(showCurrency ? "Xu" : "$").toString();
        }
        if (priceLuong > 0) {
            if (priceXu > 0) {
                result = new StringBuffer().append(result).append(" - ").toString();
            }
            result = new StringBuffer().append(result).append(formatNumber(priceLuong)).append("lượng").toString();
        }
        return result;
    }

    /**
     * Groups digits in threes with "." from the right, zero-padding inner groups. Example: 1234567
     * builds .567, then .234.567, then prepends 1 to return 1.234.567; 1005 gives 1.005 and 0
     * gives 0. For values of 0 or more the bound value / 1000 + 1 is at least the group count, and
     * the loop returns once the leading group is under 1000.
     */
    public static String formatNumber(int value) {
        String result = "";
        int digits = value / 1000 + 1;
        for (int i = 0; i < digits; i++) {
            if (value >= 1000) {
                int part = value % 1000;
                if (part == 0) {
                    result = new StringBuffer().append(".000").append(result).toString();
                } else if (part < 10) {
                    result = new StringBuffer().append(".00").append(part).append(result).toString();
                } else if (part < 100) {
                    result = new StringBuffer().append(".0").append(part).append(result).toString();
                } else {
                    result = new StringBuffer().append(".").append(part).append(result).toString();
                }
                value /= 1000;
            } else {
                result = new StringBuffer().append(value).append(result).toString();
                return result;
            }
        }
        return result;
    }

    /**
     * The RIM Menu command sets pressed slot 12, the same slot as the -6 soft key, so scenes treat
     * it as that key.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c == menuCommand) {
            pressedKeys[12] = true;
        }
    }

    /**
     * True only while the pointer is down or on the pass right after its release, and the point is
     * inside the rectangle.
     */
    public static boolean isPointerPressedIn(int x, int y, int w, int h) {
        if (pointerDown || pointerJustReleased) {
            return isPointerInside(x, y, w, h);
        }
        return false;
    }

    /**
     * Both edges are inclusive, so a box at x 10 with width 20 accepts pointerX from 10 to 30,
     * which is 21 columns.
     */
    public static boolean isPointerInside(int x, int y, int w, int h) {
        if (pointerX < x || pointerX > x + w || pointerY < y || pointerY > y + h) {
            return false;
        }
        return true;
    }

    /**
     * Adds one button per positive price, then a Không option using noAction or, when null, the
     * shared noCommand. With one price the button takes the same label as showConfirm's yes option
     * and the prompt names that price; with both, each button names its currency and the prompt
     * lists both amounts. Example: 0 and 50 give one button for luongAction and a prompt ending in
     * 50lượng.
     */
    public static void showBuyDialog(int priceXu, int priceLuong, Callback xuAction, Callback luongAction, Callback noAction) {
        String priceStr = "";
        Vector actions = new Vector();
        if (priceXu > 0) {
            actions.addElement(new MenuItem(priceLuong <= 0 ? "Có" : "xu", xuAction));
            priceStr = new StringBuffer().append(" ").append(priceXu).append("xu").toString();
        }
        if (priceLuong > 0) {
            actions.addElement(new MenuItem(priceXu <= 0 ? "Có" : "lượng", luongAction));
            priceStr = new StringBuffer().append(" ").append(priceLuong).append("lượng").toString();
        }
        String prompt = actions.size() == 1 ? new StringBuffer().append("Bạn muốn mua vật phẩm này với giá").append(priceStr).append(" ").append("Không").append(" ?").toString() : new StringBuffer().append("Bạn muốn mua vật này bằng gì? \n").append(priceXu).append("xu").append(" - ").append(priceLuong).append(" ").append("lượng").toString();
        if (noAction == null) {
            actions.addElement(noCommand);
        } else {
            actions.addElement(new MenuItem("Không", noAction));
        }
        showMenu(prompt, actions);
    }

    /**
     * Compares the player's balance entry selected by the first argument with the amount in the
     * second, showing a message and returning false when it falls short.
     */
    public static boolean hasEnoughMoney(int cost, int required) {
        if (GameMidlet.player.balances[cost] >= required) {
            return true;
        }
        showMessage("Bạn không đủ tiền");
        return false;
    }
}
