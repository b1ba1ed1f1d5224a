/*
 * Drives the login screen with simulated keys against the StandIn server, one account scenario per
 * test. The tests run in name order and share state: d leaves the registration form filled, e
 * completes it and then registers the same name again, and f goes back from that form and logs in
 * with the new account. Every wait matches a dialog by its exact text.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.GameUtil;
import unnamed.LoginScreen;

/** The login screen's own jobs: registration by SMS and by its form, the "Hỗ trợ" link, "Thoát" and "Lưu mật khẩu". */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
	}

	@Test(timeout = 60000)
	public void aSmsRegistrationEndsInTheCodesOwnFailure() throws Exception {
		// Menu item 0 opens the input box. After two confirmations the send fails, and closing
		// that dialog leaves no popup.
		Keys.menu(0);
		assertTrue(GameCanvas.popup == GameCanvas.inputDialog);
		Keys.type("newid");
		assertEquals("newid", GameCanvas.inputDialog.textField.getText());
		StandIn.key(-5);
		StandIn.waitForDialog("Có phải bạn dùng số điện thoại đăng ký không?");
		StandIn.key(-5);
		StandIn.waitForDialog("Không thể gửi tin nhắn.");
		StandIn.key(-5);
		assertEquals(null, GameCanvas.popup);
	}

	@Test(timeout = 60000)
	public void bSupportAsksTheServerForTheHotlineThenCallsItWithoutLeavingTheGame() throws Exception {
		Keys.menu(4); // "Hỗ trợ"
		StandIn.waitFor("the hotline", new StandIn.Condition() {
			public boolean holds() {
				return LoginScreen.getInstance().hotline.equals("1900000000");
			}
		});
		// The short pause lets the busy box close before the check for no popup.
		Thread.sleep(500);
		assertEquals(null, GameCanvas.popup); // the busy box has gone
		Keys.menu(4); // now it dials "tel:1900000000": the emulator hands the call to nobody
		assertTrue(GameCanvas.currentScene == LoginScreen.instance);
	}

	@Test(timeout = 60000)
	public void cExitAsksFirstAndNoKeepsTheGame() throws Exception {
		Keys.menu(6); // "Thoát"
		StandIn.waitForDialog("Bạn có muốn thoát không ?");
		StandIn.key(-4); // "Không"
		StandIn.key(-5);
		assertEquals(null, GameCanvas.popup);
		assertTrue(GameCanvas.currentScene == LoginScreen.instance);
	}

	@Test(timeout = 60000)
	public void dTheRegistrationFormRefusesAMistypedSecondPassword() throws Exception {
		LoginScreen screen = LoginScreen.getInstance();
		// Key -7 opens the registration form, which this test leaves with its fields filled for e.
		StandIn.key(-7);
		screen.username.setText("newbie");
		screen.password.setText("xyz");
		screen.confirmPassword.setText("xyw");
		StandIn.key(-5);
		StandIn.waitForDialog("Mật khẩu nhập lại không đúng.");
		StandIn.key(-5);
	}

	@Test(timeout = 60000)
	public void eTheRegistrationFormCreatesTheAccount() throws Exception {
		LoginScreen.getInstance().confirmPassword.setText("xyz");
		StandIn.key(-5);
		StandIn.waitForDialog("Tài khoản newbie đã được tạo.");
		StandIn.key(-5);
		StandIn.key(-5); // the same name again
		StandIn.waitForDialog("Tài khoản newbie đã có người dùng.");
		StandIn.key(-5);
	}

	@Test(timeout = 60000)
	public void fWithoutSavingThePasswordOnlyTheNameIsKept() throws Exception {
		StandIn.key(-6); // "Quay lại" from the registration form
		Keys.menu(1); // "Không lưu mật khẩu"
		StandIn.login("newbie", "abc"); // not the new account's password
		StandIn.waitForDialog("Sai mật khẩu.");
		StandIn.key(-5);
		StandIn.login("newbie", "xyz");
		Keys.waitForPlacePicker();
		// The saved login record holds the name and then the password as UTF strings; with saving
		// off, the second must be empty.
		DataInputStream saved = new DataInputStream(new ByteArrayInputStream(GameUtil.loadRecord("login")));
		assertEquals("newbie", saved.readUTF());
		assertEquals("", saved.readUTF());
	}
}
