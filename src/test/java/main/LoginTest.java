package main;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ItemManager;
import unnamed.LoginScreen;

public class LoginTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
	}

	@Test(timeout = 60000)
	public void aWrongPasswordIsRefusedThenTheRightOneOpensThePlacePicker() throws Exception {
		StandIn.login("tester", "wrong");
		StandIn.waitFor("the refusal", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return "Sai mật khẩu.".equals(StandIn.dialogText());
			}
		});
		assertEquals(true, GameCanvas.currentScene instanceof LoginScreen);
		GameCanvas.closeDialog();
		StandIn.login("tester", "abc");
		StandIn.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return GameCanvas.currentScene instanceof ItemManager;
			}
		});
		assertEquals("tester", GameMidlet.player.name);
		assertEquals(5000, GameMidlet.player.getId());
	}
}
