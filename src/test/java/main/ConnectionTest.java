/*
 * Tests connecting to the server in one session, in name order. Test a points the first server
 * port at a closed port to force a failed connect, then restores it and logs in. Test b drops the
 * connection by closing the input stream. Test c asks for SMS registration from the login screen,
 * and test d logs in again from there.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.LoginScreen;
import unnamed.ServerConnection;

/** Connecting, a failed connect, a lost connection and logging in again. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnectionTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
	}

	@Test(timeout = 60000)
	public void aAFailedConnectOffersTheCityListThenGivesUpAndSendsNothingStale() throws Exception {
		int port = GameMidlet.serverPorts[0][0];
		// Port 0 lets the system pick a free port; closing the socket right away leaves a port
		// with no listener, so the connect fails.
		ServerSocket closed = new ServerSocket(0);
		GameMidlet.serverPorts[0][0] = closed.getLocalPort();
		closed.close();
		StandIn.login("tester", "abc");
		StandIn.waitForDialog("Kết nối thất bại. Bạn có muốn cập nhật lại danh sách Thành Phố.");
		StandIn.key(-5);
		StandIn.waitForDialog("Thành phố này đang tạm dừng hoạt động, xin đăng nhập thành phố khác hoặc đăng nhập lại sau.");
		StandIn.key(-5);
		// Restores the saved port so the next login reaches the server.
		GameMidlet.serverPorts[0][0] = port;
		StandIn.login("tester", "abc");
		Keys.waitForPlacePicker();
		// the requests of the failed attempts are not sent again: the server's news came once, for one greeting
		java.lang.reflect.Field notices = GameCanvas.class.getDeclaredField("notices");
		notices.setAccessible(true);
		// A single notice shows that only the successful login's greeting was answered.
		assertEquals(1, ((Vector) notices.get(null)).size());
	}

	@Test(timeout = 60000)
	public void bALostConnectionSaysSoAndReturnsToTheLoginScreen() throws Exception {
		// Closing the input stream ends the client's reads, as a lost connection would.
		ServerConnection.getInstance().inputStream.close();
		StandIn.waitForDialog("Mất kết nối");
		assertEquals(8, GameMidlet.state);
		StandIn.key(-5);
		assertTrue(GameCanvas.currentScene == LoginScreen.instance);
		assertEquals(null, GameCanvas.popup);
	}

	@Test(timeout = 60000)
	public void cAGameIdThatHasPlayedIsRefusedForSmsRegistration() throws Exception {
		// Continues from the login screen that test b left.
		StandIn.key(-6); // "Đổi": the account fields and the "Menu" come back
		Keys.menu(0);
		Keys.type("tester");
		StandIn.key(-5);
		StandIn.waitForDialog("Có phải bạn dùng số điện thoại đăng ký không?");
		StandIn.key(-5);
		StandIn.waitForDialog("Game ID này đã bị người khác sử dụng. Xin chọn Game ID khác.");
		StandIn.key(-5);
	}

	@Test(timeout = 60000)
	public void dLoggingInAgainReturnsToThePlacePicker() throws Exception {
		// The fire key on the login screen logs in again with the account fields already filled.
		StandIn.key(-5);
		Keys.waitForPlacePicker();
		assertEquals("tester", GameMidlet.player.name);
	}
}
