package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * The place picker of server state 8: 0 = home (state 11), 1-5 = the world places (state 9), 6 = the farm (state 10).
 */
public final class PlacePicker extends ListScreen {

    public static PlacePicker instance;

    public static PlacePicker getInstance() {
        if (instance == null) {
            instance = new PlacePicker();
        }
        return instance;
    }

    public PlacePicker() {
        // Starts on row 1, the first world place, not home.
        selectedIndex = 1;
        leftCommand = new MenuItem("Menu", new PlacePickerMenuAction(this));
        centerCommand = new MenuItem("Chọn", new EnterPlaceAction(this));
    }

    /** The world screen has entered the farm village (map 25): fetch the farm stock, without entering again. */
    public static void reload() {
        ItemRegistry.state = 1;
        FarmPacketSender.getInstance().requestStock();
        GameCanvas.closeDialog();
    }

    public final void open() {
        enterFullScreen();
        GameCanvas.closeDialog();
    }

    public final void enterFullScreen() {
        super.enterFullScreen();
        layout();
    }

    public final void refresh() {
        // Lays out again only while this screen is shown.
        if (GameCanvas.currentScene == this) {
            layout();
        }
    }

    private void layout() {
        // Row height is the tiny font plus 8 pixels per scale step.
        rowHeight = GameCanvas.fontTiny.getHeight() + 8 * SoftKeyScreen.scale;
        // The box height fits every place row plus the header and a 16-pixel margin.
        DrawUtil.getInstance().init("Chọn nơi đến", GameCanvas.screenWidth - 20, TextTables.placeNames.length * rowHeight + DrawUtil.headerHeight + 16, 0);
    }

    /** State 9 has arrived: enter the chosen world place. */
    public final void enterWorldPlace() {
        // Row 1 is world area 0, so the row drops by one; e.g. row 3 enters area 2.
        WorldScreen.chosenArea = selectedIndex - 1;
        WorldRequestSender.getInstance().sendEnterArea(WorldScreen.chosenArea, -1);
    }

    /** The "Menu" soft key. */
    public final void showHubMenu() {
        Vector items = new Vector();
        items.addElement(new MenuItem("Tin nhắn", new OpenMessagesAction(this)));
        items.addElement(new MenuItem("Tin tức", new RequestNewsAction(this)));
        items.addElement(new MenuItem("Nạp tiền", new TopUpRequestAction()));
        items.addElement(new MenuItem("Cài đặt", new OpenSettingsAction(this)));
        items.addElement(new MenuItem("Đăng xuất", new SignOutAction(Session.getInstance())));
        GameCanvas.carouselMenu.showMenu(items, 0);
    }

    /** Opens the messages screen, which returns here. */
    public final void openMessages() {
        WorldScreen.openMessages();
    }

    public final void update() {
    }

    protected final int rowCount() {
        return TextTables.placeNames.length;
    }

    protected final String rowLabel(int i) {
        return TextTables.placeNames[i];
    }
}
