package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.SettingsScreen;
import unnamed.PlacePicker;
import unnamed.LoginScreen;
import unnamed.Menu;
import unnamed.ServerConnection;

/** The place picker's menu (settings, logging out) and a message box over a Menu screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensTest {
	/**
	 * Tests run in name order on one session. b needs the picker that a closes back to, and c
	 * closes the profile that b leaves open.
	 */
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
		StandIn.login("hoa", "abc");
		Keys.waitForPlacePicker();
	}

	@Test(timeout = 60000)
	public void aSettingsTakeTapsOnTheirRowsAndOnThePadAndCloseBackToThePickerUnchanged() throws Exception {
		Keys.menu(3); // "Cài đặt"
		assertTrue(GameCanvas.currentScene == SettingsScreen.instance);
		// The first tap selects the middle row, and the second tap on the same row changes its
		// value.
		StandIn.tap(GameCanvas.centerX, GameCanvas.centerY); // the middle row, "Bàn phím cảm ứng"
		StandIn.tap(GameCanvas.centerX, GameCanvas.centerY); // and again: "Bật"
		assertTrue(SettingsScreen.touchEnabled && GameCanvas.touchOverlay != null);
		// Down box: a square of width/8, but at least 24 pixels, in the second column from a
		// 4-pixel margin at the bottom. On a 240-pixel width, size is 30 and the tap lands at x
		// 49, y height-19.
		int size = Math.max(24, GameCanvas.screenWidth / 8); // the pad's Down box, as TouchKeypad lays it out
		GameCanvas.instance.pointerPressed(4 + size * 3 / 2, GameCanvas.screenHeight - 4 - size / 2);
		GameCanvas.instance.pointerReleased(4 + size * 3 / 2, GameCanvas.screenHeight - 4 - size / 2);
		// Gives the game loop time to act on the pad's press before fire is sent.
		Thread.sleep(300);
		StandIn.key(-5); // "Đổi" on the row the pad chose
		assertTrue(SettingsScreen.useWifi);
		// The array is cloned so the comparison after reopening is against the values shown before
		// closing.
		byte[] shown = (byte[]) SettingsScreen.instance.options.clone();
		StandIn.key(-7); // "Đóng"
		assertTrue(GameCanvas.currentScene == PlacePicker.instance);
		Keys.menu(3);
		assertArrayEquals(shown, SettingsScreen.instance.options);
		// Fire turns the Wifi row back off, up then fire turns the touch row off, and "Đóng"
		// closes the screen.
		StandIn.key(-5); // back to the program's defaults, as the later tests expect
		StandIn.key(-1);
		StandIn.key(-5);
		StandIn.key(-7);
		assertFalse(SettingsScreen.touchEnabled || SettingsScreen.useWifi);
	}

	@Test(timeout = 60000)
	public void bTheSecondChoiceOfAQuestionOverTheProfileIsTaken() throws Exception {
		World.pick(3);
		ChestTest.openProfile(3);
		StandIn.key(-4); // the chest's last item
		StandIn.key(-6); // "Bỏ"
		StandIn.answer("Không");
		// "Không" closes the question without dropping anything, so the tab and the item count
		// stay as they were.
		assertEquals(null, GameCanvas.popup);
		assertEquals(3, Menu.currentTab);
		assertEquals(2, GameMidlet.inventory.size());
	}

	@Test(timeout = 60000)
	public void cLoggingOutFromThePickerReachesTheLoginScreen() throws Exception {
		StandIn.key(-7); // the profile's "Đóng"
		StandIn.key(-6);
		StandIn.choose("Thoát");
		Keys.waitForPlacePicker();
		Keys.menu(4); // "Đăng xuất"
		assertTrue(GameCanvas.currentScene == LoginScreen.instance);
		// Logging out also drops the server connection.
		assertFalse(ServerConnection.getInstance().isConnected());
	}
}
