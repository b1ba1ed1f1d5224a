package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The money screen: page 0 (quantityType 0) lists the SMS top-up options the server sends in -23
 * (label, SMS syntax, short number); page 1 moves xu between the main account (0) and the farm account (1).
 */
public final class ShopScreen extends AbstractScreen2 {

    public static ShopScreen instance;
    public Vector itemList = new Vector();
    public Object selectedItem;
    public int selectedIndex;
    public int quantityType;
    private AbstractScreen2 previous;
    private int rowHeight;

    public static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen();
        }
        return instance;
    }

    public ShopScreen() {
        leftCommand = new MenuItem("Chuyển tiền", new ForwardScreenActionB(this));
        centerCommand = new MenuItem("Chọn", new QuantityPromptAction(this));
        rightCommand = new MenuItem("Đóng", new ExitMatchAction(this));
    }

    public final void setItems(Vector items) {
        itemList = items;
        quantityType = 0;
        selectedIndex = 0;
        selectedItem = null;
    }

    public final void setScene(AbstractScreen2 scene) {
        if (scene != this) {
            previous = scene;
        }
        refresh();
        enterFullScreen();
    }

    private int rowCount() {
        return quantityType == 0 ? itemList.size() : 2;
    }

    private String rowLabel(int i) {
        if (quantityType == 0) {
            return ((StringTriple) itemList.elementAt(i)).first;
        }
        if (i == 0) {
            return "TK Chính (" + GameCanvas.formatNumber(GameMidlet.player.stats[0]) + "$) -> TK Nông trại";
        }
        return "TK Nông trại (" + GameCanvas.formatNumber(GameMidlet.player.stats[1]) + "$) -> TK Chính";
    }

    public final void refresh() {
        rowHeight = GameCanvas.fontTiny.getHeight() + 8 * Config2.scale;
        leftCommand.label = quantityType == 0 ? "Chuyển tiền" : "Nạp tiền";
        DrawUtil.getInstance().init(quantityType == 0 ? "Nạp tiền" : "Chuyển tiền", GameCanvas.screenWidth - 20, rowCount() * rowHeight + DrawUtil.headerHeight + 16, 0);
    }

    /** Switches between the top-up page and the transfer page. */
    public final void forward() {
        quantityType = quantityType == 0 ? 1 : 0;
        selectedIndex = 0;
        selectedItem = null;
        refresh();
    }

    /** A top-up option was chosen: show the SMS it needs. */
    public final void submit() {
        if (selectedIndex >= itemList.size()) {
            return;
        }
        StringTriple option = (StringTriple) itemList.elementAt(selectedIndex);
        selectedItem = option;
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
        if (previous != null) {
            previous.enterFullScreen();
            previous = null;
        }
    }

    public final void update() {
    }

    public final void tick() {
        int count = rowCount();
        if (count > 0 && GameCanvas.consumeKey(2)) {
            selectedIndex = (selectedIndex + count - 1) % count;
        } else if (count > 0 && GameCanvas.consumeKey(8)) {
            selectedIndex = (selectedIndex + 1) % count;
        } else if (GameCanvas.pointerJustReleased) {
            int top = DrawUtil.getInstance().panelY + DrawUtil.headerHeight + 8;
            int row = (GameCanvas.pointerY - top) / rowHeight;
            if (GameCanvas.pointerY > top && row < count) {
                GameCanvas.pointerJustReleased = false;
                if (row == selectedIndex) {
                    centerCommand.action.run();
                }
                selectedIndex = row;
                return;
            }
        }
        super.tick();
    }

    public final void paint(Graphics g) {
        drawCachedBackground(g);
        DrawUtil.getInstance().paint(g);
        int x = DrawUtil.getInstance().panelX;
        int y = DrawUtil.getInstance().panelY + DrawUtil.headerHeight + 8;
        int width = DrawUtil.getInstance().panelWidth;
        for (int i = 0; i < rowCount(); i++) {
            if (i == selectedIndex) {
                DrawUtil.drawHighlight(g, x + 6, y, width - 12, rowHeight);
            }
            GameCanvas.fontTiny.drawString(g, rowLabel(i), x + width / 2, y + 4 * Config2.scale, 2);
            y += rowHeight;
        }
        super.paint(g);
    }
}
