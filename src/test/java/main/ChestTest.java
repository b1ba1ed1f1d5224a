/*
 * Tests the chest and worn items through the profile menu in one logged-in session, and the tests
 * run in name order. Each test starts from the screen and items the previous test left. The chest
 * goes from 2 items to 3 when the trousers move in, back to 2 when the consumable is spent, then
 * to 1 when an item is dropped. The other tests in the package reuse openProfile, wears and
 * confirm, so changing what they expect also changes those tests.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.WorldScreen;
import unnamed.Menu;
import unnamed.OwnedItem;

/** "Bản thân": worn items, the chest ("Rương đồ"), using, moving and dropping items, upgrading the chest. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChestTest {
	@BeforeClass
	public static void start() throws Exception {
		// Runs once for the whole class, so every later test depends on the account and the place
		// entered here.
		World.enter("kho", 3);
	}

	/** Opens the own profile from the world's main menu and goes to the given tab. */
	static void openProfile(int tab) throws Exception {
		// Waits until the world scene is shown with no popup, so the next key press reaches the
		// world and not a dialog.
		StandIn.waitFor("the world", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == WorldScreen.getInstance() && GameCanvas.popup == null;
			}
		});
		StandIn.key(-5);
		StandIn.choose("Bản thân");
		StandIn.waitFor("the profile", new StandIn.Condition() {
			public boolean holds() {
				// A non-null inventory is taken as the sign that the profile's data has arrived.
				return GameCanvas.currentScene == Menu.getInstance() && GameMidlet.inventory != null;
			}
		});
		tab(tab);
	}

	static void tab(int tab) throws Exception {
		// Each press moves one tab on; if the tab is never reached, the loop runs until the
		// calling test's timeout.
		while (Menu.currentTab != tab) {
			StandIn.key(-4);
		}
	}

	static boolean wears(int itemId) {
		return wears(GameMidlet.player, itemId);
	}

	/**
	 * Scans the player's worn items by itemId and returns false on an empty list.
	 */
	static boolean wears(unnamed.PlayerCharacter player, int itemId) {
		for (int i = 0; i < player.items.size(); i++) {
			if (((OwnedItem) player.items.elementAt(i)).itemId == itemId) {
				return true;
			}
		}
		return false;
	}

	static String info() throws Exception {
		// Reads the menu's private static infoLines by reflection and turns it into text for
		// prefix checks.
		Field f = Menu.class.getDeclaredField("infoLines");
		f.setAccessible(true);
		return f.get(null).toString();
	}

	static void confirm(String question) throws Exception {
		// Checks the exact question before the fire key confirms it, so a different dialog fails
		// the test instead of being accepted.
		assertEquals(question, StandIn.dialogText());
		StandIn.key(-5);
	}

	@Test(timeout = 60000)
	public void aTheChestShowsItsItemsWithTheirDetails() throws Exception {
		openProfile(3);
		assertEquals(2, GameMidlet.inventory.size());
		// Gives the menu time to fill the details of the selected item before they are read.
		Thread.sleep(300);
		assertTrue(info(), info().startsWith("[Độ bền: 90%, sơ mi, "));
	}

	@Test(timeout = 60000)
	public void bUsingAShirtFromTheChestPutsItOnInPlaceOfTheWornOne() throws Exception {
		// Relies on test a leaving the chest tab open with the shirt selected.
		StandIn.key(-5);                                 // "Sử dụng"
		confirm("Bạn có muốn sử dụng vật phẩm này không ?");
		StandIn.waitFor("the shirt worn", new StandIn.Condition() {
			public boolean holds() {
				return wears(3) && GameCanvas.currentScene == WorldScreen.getInstance();
			}
		});
		// The shirt from the chest has replaced item 1, which is no longer worn.
		assertFalse(wears(1));
	}

	@Test(timeout = 60000)
	public void cAWornItemMovesIntoTheChest() throws Exception {
		openProfile(2);
		StandIn.key(-5);                                 // "Di chuyển" on the trousers
		confirm("Bạn có muốn bỏ món đồ này vào rương không ?");
		StandIn.waitFor("the trousers off", new StandIn.Condition() {
			public boolean holds() {
				return !wears(0);
			}
		});
		openProfile(3);
		// The trousers have joined the chest, so it now holds 3 items.
		assertEquals(3, GameMidlet.inventory.size());
	}

	@Test(timeout = 60000)
	public void dAConsumableIsSpent() throws Exception {
		StandIn.key(-5);                                 // "Sử dụng" on "Bình máu"
		confirm("Bạn có muốn sử dụng vật phẩm này không ?");
		StandIn.waitForDialog("Bạn đã dùng Bình máu.");
		GameCanvas.closeDialog();
		// The spent consumable leaves the chest, 3 items down to 2.
		assertEquals(2, GameMidlet.inventory.size());
	}

	@Test(timeout = 60000)
	public void eChestAndWornItemsAreThrownAway() throws Exception {
		final Vector chest = GameMidlet.inventory;
		tab(3);
		StandIn.key(-6);                                 // "Bỏ"
		confirm("Bạn có muốn bỏ món đồn này không ?");
		// One item dropped: 2 items down to 1.
		assertEquals(1, chest.size());
		tab(2);                                          // the worn items
		StandIn.key(-6);                                 // "Bỏ" on the shirt
		confirm("Bạn có muốn bỏ món đồn này không ?");
		assertFalse(wears(3));
	}

	@Test(timeout = 60000)
	public void fTheChestUpgradeIsPaidOnceThenRefusedForLackOfMoney() throws Exception {
		// Runs the menu's right command directly; openProfile then waits for the world scene, so
		// this action must lead back there.
		Menu.getInstance().rightCommand.action.run();
		openProfile(0);
		StandIn.key(-5);                                 // "Nâng cấp rương"
		confirm("Bạn có muốn nâng cấp rương không ?");
		StandIn.waitForDialog("Rương đồ đã được nâng cấp.");
		// A single paid upgrade leaves 2000; the second attempt is refused and the amount stays
		// 2000.
		assertEquals(2000, GameMidlet.player.getMoney());
		GameCanvas.closeDialog();
		StandIn.key(-5);
		confirm("Bạn có muốn nâng cấp rương không ?");
		StandIn.waitForDialog("Bạn không đủ tiền nâng cấp rương.");
		assertEquals(2000, GameMidlet.player.getMoney());
	}
}
