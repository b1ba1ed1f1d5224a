/*
 * Two-page list screen built on ListScreen's rowCount and rowLabel hooks, with quantityType
 * choosing the page. setItems loads the options and returns to page 0, forward flips pages, and
 * refresh resizes the shared DrawUtil frame and relabels the left key. submit opens a confirm
 * dialog holding a SendTextAction with the text, sendText hands the message to GameMidlet with
 * success and failure notices, and close returns to the scene given to setScene.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The money screen: page 0 (quantityType 0) lists the SMS top-up options the server sends in -23
 * (label, SMS syntax, short number); page 1 moves xu between the main account (0) and the farm account (1).
 */
public final class ShopScreen extends ListScreen {

    public static ShopScreen instance;
    public Vector itemList = new Vector();
    /**
     * The option last confirmed; sendText reads its third field, so submit must set it first.
     */
    public Object selectedItem;
    /**
     * 0 is the top-up page and 1 is the transfer page.
     */
    public int quantityType;
    private Scene previous;

    public static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen();
        }
        return instance;
    }

    public ShopScreen() {
        leftCommand = new MenuItem("Chuyển tiền", new SwitchMoneyPageAction(this));
        centerCommand = new MenuItem("Chọn", new QuantityPromptAction(this));
        rightCommand = new MenuItem("Đóng", new CloseMoneyScreenAction(this));
    }

    public final void setItems(Vector items) {
        itemList = items;
        quantityType = 0;
        selectedIndex = 0;
        selectedItem = null;
    }

    public final void setScene(Scene scene) {
        // Passing this screen itself keeps the earlier return target.
        if (scene != this) {
            previous = scene;
        }
        refresh();
        enterFullScreen();
    }

    protected final int rowCount() {
        // The transfer page always has exactly two rows, one for each direction.
        return quantityType == 0 ? itemList.size() : 2;
    }

    protected final String rowLabel(int i) {
        if (quantityType == 0) {
            return ((StringTriple) itemList.elementAt(i)).first;
        }
        if (i == 0) {
            return "TK Chính (" + GameCanvas.formatNumber(GameMidlet.player.balances[0]) + "$) -> TK Nông trại";
        }
        // The farm balance is shown only when it is not -1.
        return "TK Nông trại" + (GameMidlet.player.balances[1] != -1 ? " (" + GameCanvas.formatNumber(GameMidlet.player.balances[1]) + "$)" : "") + " -> TK Chính";
    }

    public final void refresh() {
        // Example: at scale 2 a row is the tiny font height plus 16 pixels.
        rowHeight = GameCanvas.fontTiny.getHeight() + 8 * SoftKeyScreen.scale;
        // The left key names the other page, so its label is the opposite of the frame title.
        leftCommand.label = quantityType == 0 ? "Chuyển tiền" : "Nạp tiền";
        // The frame fits every row plus the header and 16 pixels; for example 3 rows of 20 with a
        // 24-pixel header give 100.
        DrawUtil.getInstance().init(quantityType == 0 ? "Nạp tiền" : "Chuyển tiền", GameCanvas.screenWidth - 20, rowCount() * rowHeight + DrawUtil.headerHeight + 16, 0);
    }

    /** Switches between the top-up page and the transfer page. */
    public final void forward() {
        quantityType = quantityType == 0 ? 1 : 0;
        // The selection is reset because the two pages have different rows.
        selectedIndex = 0;
        selectedItem = null;
        refresh();
    }

    /** A top-up option was chosen: show the SMS it needs. */
    public final void submit() {
        // Returns without a prompt when the index is past the list, for example on an empty list.
        if (selectedIndex >= itemList.size()) {
            return;
        }
        StringTriple option = (StringTriple) itemList.elementAt(selectedIndex);
        selectedItem = option;
        // The login name, upper-cased, is appended directly after the option's second field.
        String text = option.second + LoginScreen.getInstance().username.getText().toUpperCase();
        GameCanvas.showConfirm("Soạn tin: " + text + " gửi đến " + option.third, new SendTextAction(this, text));
    }

    /** Real-money SMS: GameMidlet.sendSms ends in SmsSendFailedNotice. */
    public final void sendText(String text) {
        StringTriple option = (StringTriple) selectedItem;
        GameMidlet.sendSms(text, "sms://" + option.third, new DepositConfirmNotice(this), new SmsSendFailedNotice(this, option));
    }

    public final void close() {
        selectedItem = null;
        // previous is cleared, so a second close does nothing more.
        if (previous != null) {
            previous.enterFullScreen();
            previous = null;
        }
    }

    public final void update() {
    }
}
