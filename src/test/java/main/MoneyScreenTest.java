/*
 * Exercises the money screen and the place picker on one client logged in as "banker". It covers a
 * top-up by SMS that ends in the failure message, moving xu between the main and farm accounts, a
 * refused overdraft, and closing back to the picker to enter "Khu 2". The tests run in name order,
 * and each continues on the screen, selection and balances the one before left. waitForMessage
 * polls until a dialog's text starts with the given prefix.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.WorldScreen;
import unnamed.PlacePicker;
import unnamed.ShopScreen;

/** The hub's money screen (ShopScreen) and the place picker (PlacePicker). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MoneyScreenTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
		StandIn.login("banker", "abc");
		StandIn.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof PlacePicker;
			}
		});
	}

	static void waitForMessage(final String start) throws Exception {
		StandIn.waitFor("the message " + start, new StandIn.Condition() {
			public boolean holds() throws Exception {
				// dialogText is checked for null first because no dialog may be open yet.
				return StandIn.dialogText() != null && StandIn.dialogText().startsWith(start);
			}
		});
	}

	@Test(timeout = 60000)
	public void aTopUpBySmsEndsInTheSmsFailureMessage() throws Exception {
		StandIn.key(-6);                     // "Menu"
		StandIn.key(-2);
		// From "Menu", two presses of -2 reach the third entry.
		StandIn.key(-2);                     // "Nạp tiền"
		StandIn.key(-5);
		StandIn.waitFor("the money screen", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == ShopScreen.instance;
			}
		});
		assertEquals(2, ShopScreen.instance.itemList.size());
		StandIn.key(-2);                     // the second option
		StandIn.key(-5);
		// The SMS text carries the user name in upper case: "banker" appears as BANKER.
		assertTrue(StandIn.dialogText().startsWith("Soạn tin: NAP5 BANKER gửi đến 8x05"));
		StandIn.key(-5);                     // "Có": the SMS cannot be sent
		waitForMessage("Không thể gửi tin nhắn. Xin soạn tin: NAP5 BANKER gửi đến 8x05");
		GameCanvas.closeDialog();
	}

	private static void transfer(String amount) throws Exception {
		// -5 opens the amount box; the amount is set in its field and confirmed with a second -5.
		StandIn.key(-5);
		GameCanvas.inputDialog.textField.setText(amount);
		StandIn.key(-5);
	}

	@Test(timeout = 60000)
	public void bXuMoveFromTheMainAccountToTheFarmAccountAndBack() throws Exception {
		StandIn.key(-6);                     // "Chuyển tiền"
		assertEquals(1, ShopScreen.instance.quantityType);
		transfer("1500");
		waitForMessage("Đã chuyển tiền thành công.");
		// 1500 moves out of the 5000 main balance, leaving 3500 there and 1500 in the farm
		// account.
		assertEquals(3500, GameMidlet.player.balances[0]);
		assertEquals(1500, GameMidlet.player.balances[1]);
		GameCanvas.closeDialog();
		// -2 selects the reverse direction; moving 500 back gives 4000 and 1000.
		StandIn.key(-2);                     // "TK Nông trại -> TK Chính"
		transfer("500");
		waitForMessage("Đã chuyển tiền thành công.");
		assertEquals(4000, GameMidlet.player.balances[0]);
		assertEquals(1000, GameMidlet.player.balances[1]);
		GameCanvas.closeDialog();
	}

	@Test(timeout = 60000)
	public void cMoreThanTheAccountHoldsIsRefused() throws Exception {
		// The reverse direction is still selected from b, so 1001 is one more than the farm
		// account's 1000, and that balance stays 1000.
		transfer("1001");
		waitForMessage("Bạn không đủ tiền");
		assertEquals(1000, GameMidlet.player.balances[1]);
		GameCanvas.closeDialog();
	}

	@Test(timeout = 60000)
	public void dClosingReturnsToThePickerWhichEntersTheChosenPlace() throws Exception {
		StandIn.key(-7);                     // "Đóng"
		assertTrue(GameCanvas.currentScene instanceof PlacePicker);
		StandIn.key(-2);                     // "Khu 2"
		StandIn.key(-5);
		StandIn.waitFor("the world", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == WorldScreen.getInstance() && GameCanvas.popup == null;
			}
		});
		assertEquals(9, GameMidlet.state);
		// chosenArea counts from 0, so "Khu 2" is 1.
		assertEquals(1, WorldScreen.chosenArea);
	}
}
