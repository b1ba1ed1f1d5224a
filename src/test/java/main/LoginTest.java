/*
 * Checks the login screen on a fresh start: multi-tap letters in the username field, then a
 * refused password followed by a login that opens the place picker with the player's name and 5000
 * money. Name order runs the typing test before the test that logs in.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.PlacePicker;
import unnamed.LoginScreen;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
	}

	@Test(timeout = 60000)
	public void aCapitalFirstLetterStaysCapitalAsItsKeyIsPressedAgain() throws Exception {
		StandIn.key('#');                          // "Abc"
		// Calling the canvas's key methods directly puts both presses inside one letter, cycling
		// the same key from "A" to "B".
		for (int i = 0; i < 2; i++) {              // "A", then "B" on the same key
			GameCanvas.instance.keyPressed('2');
			GameCanvas.instance.keyReleased('2');
		}
		assertEquals("B", LoginScreen.getInstance().username.getText());
		StandIn.waitFor("the letter taken", new StandIn.Condition() {
			public boolean holds() {
				// letterTicks at 0 means the pending letter has been taken, so the next '2' begins
				// a new letter.
				return unnamed.InputField.letterTicks == 0;
			}
		});
		StandIn.key('2');                          // after the pause the key starts a new letter
		// The new letter is lower case, so the capital applied to the first letter only.
		assertEquals("Ba", LoginScreen.getInstance().username.getText());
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
		// The refusal dialog is closed directly so the second login starts on the login screen.
		GameCanvas.closeDialog();
		StandIn.login("tester", "abc");
		StandIn.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return GameCanvas.currentScene instanceof PlacePicker;
			}
		});
		assertEquals("tester", GameMidlet.player.name);
		assertEquals(5000, GameMidlet.player.getMoney());
	}
}
