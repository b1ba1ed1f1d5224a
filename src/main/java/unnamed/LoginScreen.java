/*
 * A lazily created singleton dialog for login and registration. It holds the username, password
 * and confirm fields and a remember flag, restores them from the "login" record when it is built,
 * and writes them back on login or when remember is toggled. Two flags decide the view: loggedOut
 * shows the saved account with no editable fields, and registering adds the confirm field. Each
 * frame, update picks the soft keys from these flags and from the focused field, and tick moves
 * focus by keys or taps. onKey passes key codes to the focused field.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class LoginScreen extends Scene {

    public static LoginScreen instance;
    public int x;
    public int y;
    public int width;
    public int height;
    public int fieldX;
    public int fieldWidth;
    public int buttonX;
    public int buttonY;
    public InputField username = new InputField();
    public InputField password = new InputField();
    public InputField confirmPassword = new InputField();
    public int serverIndex;
    public int subIndex;
    public String hotline = "";
    public MenuItem menuItem = new MenuItem("Menu", new ShowMenuAction(this));
    /**
     * Left soft key outside registration: it starts as the Menu item and becomes the Đổi item once
     * the saved account is shown logged out.
     */
    public MenuItem returnItem = menuItem;
    public int focusIndex;
    private boolean remember = true;
    private boolean loggedOut;
    private boolean registering;
    private final MenuItem loginItem = new MenuItem("Đăng nhập", new LoginAction(this));
    private final MenuItem connectItem = new MenuItem("Đăng nhập", new ConnectAction(this));
    private final MenuItem changeItem = new MenuItem("Đổi", new ChangeAccountAction(this));
    private final MenuItem registerItem = new MenuItem("Đăng ký", new RegisterFormAction(this));
    private final MenuItem acceptItem = new MenuItem("Đăng ký", new SubmitRegistrationAction(this));
    private final MenuItem backItem = new MenuItem("Quay lại", new LeaveRegistrationAction(this));

    public static LoginScreen getInstance() {
        if (instance == null) {
            instance = new LoginScreen();
        }
        return instance;
    }

    private LoginScreen() {
        username.hint = "Tên tài khoản";
        password.hint = "Mật khẩu";
        confirmPassword.hint = "Nhập lại mật khẩu";
        loadLogin();
        // Starts in the logged-out view only when remember is set and a non-empty password was
        // restored.
        setLoggedOut(this, remember && !password.getText().equals(""));
        layout();
    }

    public final void layout() {
        // The second layoutDialog pass runs after fieldX and fieldWidth have been taken from the
        // first pass's x and width.
        GameCanvas.layout.layoutDialog(this);
        fieldX = x + 55;
        fieldWidth = width - 62;
        GameCanvas.layout.layoutDialog(this);
    }

    /**
     * Reads fields in the order saveLogin writes them: username, password, remember flag, hotline.
     * With no record the defaults stay, and a read error keeps whatever was read before it.
     */
    private void loadLogin() {
        byte[] data = GameUtil.loadRecord("login");
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            username.setText(in.readUTF());
            password.setText(in.readUTF());
            remember = in.readBoolean();
            hotline = in.readUTF();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveLogin() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(username.getText());
            // With remember off an empty password is stored, so nothing is restored into the
            // password field next time.
            out.writeUTF(remember ? password.getText() : "");
            out.writeBoolean(remember);
            out.writeUTF(hotline);
            GameUtil.saveRecord("login", bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The editable fields of the current view: none when logged out, three while registering, else
     * two, built as a new array on each call.
     */
    private InputField[] fields() {
        if (loggedOut) {
            return new InputField[0];
        }
        if (registering) {
            return new InputField[]{username, password, confirmPassword};
        }
        return new InputField[]{username, password};
    }

    private void focus(int index) {
        InputField[] list = fields();
        if (list.length == 0) {
            return;
        }
        // Wraps in both directions, so index -1 with two fields gives 1; all three fields are
        // unfocused first, which also commits any pending letter.
        focusIndex = (index + list.length) % list.length;
        username.setFocused(false);
        password.setFocused(false);
        confirmPassword.setFocused(false);
        list[focusIndex].setFocused(true);
    }

    // connects if needed and sends the login (reply -4, or -5 with the reason)
    public final void connect() {
        dial();
        RequestSender.getInstance().login(username.getText(), password.getText());
    }

    // opens a new session if there is none; the requests queued meanwhile go out after the key exchange
    final void dial() {
        if (!ServerConnection.getInstance().isConnected()) {
            MessageDispatcher.getInstance().activeHandler = null;
            GameCanvas.showWaiting("Đang kết nối...");
            GameCanvas.connectSocket();
        } else {
            GameCanvas.showLoading();
        }
    }

    public final void login() {
        if (username.getText().equals("") || password.getText().equals("")) {
            GameCanvas.showMessage("Xin nhập tên tài khoản và mật khẩu.");
            return;
        }
        // The credentials are saved before the connection is made.
        saveLogin();
        connect();
    }

    public final void register() {
        // Switches to the three-field form with an empty confirm field and focus on the username.
        registering = true;
        confirmPassword.setText("");
        focus(0);
    }

    /**
     * Sends the registration only when both fields are filled and the confirmation matches the
     * password, connecting first if needed.
     */
    public final void onRegisterAccepted() {
        if (username.getText().equals("") || password.getText().equals("")) {
            GameCanvas.showMessage("Xin nhập tên tài khoản và mật khẩu.");
            return;
        }
        if (!password.getText().equals(confirmPassword.getText())) {
            GameCanvas.showMessage("Mật khẩu nhập lại không đúng.");
            return;
        }
        dial();
        RequestSender.getInstance().register(username.getText(), password.getText());
    }

    public final void toggleRemember() {
        remember = !remember;
        saveLogin();
    }

    public final void showMenu() {
        Vector items = new Vector();
        items.addElement(new MenuItem("Đăng ký SMS", new RegisterAction(this)));
        items.addElement(new MenuItem(remember ? "Không lưu mật khẩu" : "Lưu mật khẩu", new RememberToggleAction(this)));
        items.addElement(new MenuItem("Cài đặt", new ShowSettingsAction(this)));
        items.addElement(new MenuItem("Hướng dẫn", new FaqAction(this)));
        items.addElement(new MenuItem("Hỗ trợ", new CallAction(this)));
        items.addElement(new MenuItem("Cập nhật", new CheckUpdateAction(this)));
        items.addElement(new MenuItem("Thoát", new ExitConfirmAction(this)));
        GameCanvas.carouselMenu.showMenu(items, 0);
    }

    /**
     * Static switch of the view: entering the logged-out view drops registration and unfocuses the
     * fields, leaving it refocuses the field at the last focusIndex.
     */
    static void setLoggedOut(LoginScreen screen, boolean loggedOut) {
        screen.loggedOut = loggedOut;
        if (loggedOut) {
            screen.registering = false;
            screen.returnItem = screen.changeItem;
            screen.username.setFocused(false);
            screen.password.setFocused(false);
        } else {
            screen.focus(screen.focusIndex);
        }
    }

    /**
     * Turns registration on or off and focuses the first field of the view that results.
     */
    static void clearRegistering(LoginScreen screen, boolean registering) {
        screen.registering = registering;
        screen.focus(0);
    }

    public final void onKey(int keyCode) {
        InputField[] list = fields();
        // Keys reach only the focused field; in the logged-out view there is none and keys are
        // dropped.
        if (list.length > 0) {
            list[focusIndex].handleKey(keyCode);
        }
    }

    public final void tick() {
        super.tick();
        // Key 2 moves focus up and key 8 down, both wrapping.
        if (GameCanvas.consumeKey(2)) {
            focus(focusIndex - 1);
        } else if (GameCanvas.consumeKey(8)) {
            focus(focusIndex + 1);
        }
        if (GameCanvas.pointerJustReleased) {
            InputField[] list = fields();
            for (int i = 0; i < list.length; i++) {
                if (GameCanvas.isPointerPressedIn(list[i].x, list[i].y, list[i].width, list[i].height)) {
                    focus(i);
                }
            }
            // A tap within the 100 by 12 area at buttonX, buttonY toggles remember, only on the
            // plain login form.
            if (!registering && !loggedOut && GameCanvas.isPointerPressedIn(buttonX, buttonY, 100, 12)) {
                toggleRemember();
            }
        }
    }

    public final void update() {
        InputField[] list = fields();
        for (int i = 0; i < list.length; i++) {
            list[i].update();
        }
        // Taken modulo the field count, so an index past the end still picks a field.
        InputField focused = list.length > 0 ? list[focusIndex % list.length] : null;
        // Soft keys are chosen afresh each frame: left is back while registering, and centre
        // submits the registration, connects the saved account or logs in, depending on the view.
        leftCommand = registering ? backItem : returnItem;
        centerCommand = registering ? acceptItem : loggedOut ? connectItem : loginItem;
        // The right key deletes in the focused field whenever it holds text; otherwise it offers
        // registration, and only on the plain login form.
        if (focused != null && focused.hasText()) {
            rightCommand = focused.deleteCommand;
        } else {
            rightCommand = registering || loggedOut ? null : registerItem;
        }
    }

    public final void paint(Graphics g) {
        drawCachedBackground(g);
        DrawUtil.drawBox(g, x, y, width, height);
        GameCanvas.fontTiny.drawString(g, "Tài khoản", x + 6, username.y + 5, 0);
        username.paint(g);
        GameCanvas.resetClip(g);
        // When logged out, a hint to press Đổi takes the place of the password row.
        if (loggedOut) {
            GameCanvas.fontTiny.drawString(g, "Bấm Đổi để dùng tài khoản khác", x + width / 2, password.y + 5, 2);
        } else {
            GameCanvas.fontTiny.drawString(g, "Mật khẩu", x + 6, password.y + 5, 0);
            password.paint(g);
            GameCanvas.resetClip(g);
            if (registering) {
                GameCanvas.fontTiny.drawString(g, "Nhập lại", x + 6, confirmPassword.y + 5, 0);
                confirmPassword.paint(g);
                GameCanvas.resetClip(g);
            } else {
                // The remember checkbox is a white 10-pixel square, filled while remember is on.
                g.setColor(0xffffff);
                g.drawRect(buttonX, buttonY, 10, 10);
                if (remember) {
                    g.fillRect(buttonX + 2, buttonY + 2, 7, 7);
                }
                GameCanvas.fontTiny.drawString(g, "Lưu mật khẩu", buttonX + 16, buttonY, 0);
            }
        }
        super.paint(g);
    }
}
