package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.InputState;
import unnamed.ItemManager;
import unnamed.LoginScreen;
import unnamed.Menu;
import unnamed.ServerConnection;

/** The place picker's menu (settings, logging out) and a message box over a Menu screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
		StandIn.login("hoa", "abc");
		Keys.waitForPlacePicker();
	}

	@Test(timeout = 60000)
	public void aSettingsOpenFromThePickerAndCloseBackToItUnchanged() throws Exception {
		Keys.menu(3); // "Cài đặt"
		assertTrue(GameCanvas.currentScene == InputState.instance);
		byte[] shown = (byte[]) InputState.instance.options.clone();
		StandIn.key(-7); // "Đóng"
		assertTrue(GameCanvas.currentScene == ItemManager.instance);
		Keys.menu(3);
		assertArrayEquals(shown, InputState.instance.options);
		StandIn.key(-7);
	}

	@Test(timeout = 60000)
	public void bTheSecondChoiceOfAQuestionOverTheProfileIsTaken() throws Exception {
		World.pick(3);
		ChestTest.openProfile(3);
		StandIn.key(-4); // the chest's last item
		StandIn.key(-6); // "Bỏ"
		StandIn.answer("Không");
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
		assertFalse(ServerConnection.getInstance().isConnected());
	}
}
