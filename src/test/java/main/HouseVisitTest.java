/*
 * Plays the guest side of a house visit. The client logs in as "guest" and waits in "Khu 1", while
 * a SecondPlayer named "host" on its own connection places a chair and locks its house with the
 * password "bí mật". The tests run in name order: a wrong password keeps the guest outside, the
 * right one opens the house with only the guest's menu, and the owner's swap reloads another house
 * that still shows the guest's menu. acceptInvitation has the friend send the invitation and waits
 * for the password box; toKhu1 returns the client to the same start after each exit.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.WorldScreen;
import unnamed.GameMap;
import unnamed.HouseEditor;
import unnamed.PlacePicker;

/** A friend's house, visited on the friend's invitation; the friend is a second player on its own connection. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HouseVisitTest {
	static SecondPlayer friend;

	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
		StandIn.login("guest", "abc");
		toKhu1();
		friend = new SecondPlayer("host", 0);
		friend.send(-74, new byte[] {0, 0, 2, 4, 1});          // a chair in the friend's house, at (2, 4)
		friend.sendUtf(106, "bí mật");                            // the friend locks the house
		// The friend's two messages have no condition to poll, so a fixed pause gives them time to
		// take effect before b1 invites.
		Thread.sleep(500);
	}

	@Test(timeout = 60000)
	public void b1_aWrongPasswordKeepsTheGuestOutside() throws Exception {
		acceptInvitation();
		GameCanvas.inputDialog.textField.setText("sai");
		StandIn.key(-5);
		StandIn.waitForDialog("Sai mật khẩu.");
		StandIn.key(-5);
		// The house scene must not have opened; going out to the picker and back to Khu 1 gives b2
		// the same start as b1.
		assertTrue(GameCanvas.currentScene != HouseEditor.instance);
		StandIn.key(-6);                                           // the village's "Menu"
		StandIn.choose("Thoát");
		StandIn.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof PlacePicker;
			}
		});
		toKhu1();
	}

	@Test(timeout = 60000)
	public void b2_theRightPasswordOpensTheFriendsHouseWithoutTheOwnersMenu() throws Exception {
		acceptInvitation();
		GameCanvas.inputDialog.textField.setText("bí mật");
		StandIn.key(-5);
		StandIn.waitFor("the friend's house", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == HouseEditor.instance && GameCanvas.popup == null;
			}
		});
		assertEquals(8, GameMap.columns);
		assertGuestsMenu();
	}

	@Test(timeout = 60000)
	public void b3_theOwnersSwapShowsTheGuestTheOwnersNewHouseStillAsAGuest() throws Exception {
		int id = GameMidlet.player.id;
		// The id goes in four bytes, high byte first, the order DataOutputStream.writeInt uses; id
		// 258 becomes {0, 0, 1, 2}.
		friend.send(-45, new byte[] {(byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id});
		StandIn.waitFor("the owner's new house, without the chair", new StandIn.Condition() {
			public boolean holds() {
				// An empty furniture list shows that the friend's house with its chair has been
				// replaced.
				return GameMap.furniture.size() == 0;
			}
		});
		Thread.sleep(1000);                                       // the reload ends by dropping the keys held
		assertGuestsMenu();
	}

	/** "Menu" offers the guest only "Thoát"; the menu is closed again. */
	static void assertGuestsMenu() throws Exception {
		StandIn.key(-5);
		StandIn.waitFor("the guest's menu", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return StandIn.indexOf("Thoát") >= 0;
			}
		});
		// indexOf returns -1 here because the owner's "Chỉnh sửa nhà" entry must be missing from
		// the guest's menu.
		assertEquals(-1, StandIn.indexOf("Chỉnh sửa nhà"));
		StandIn.key(-7);
	}

	/** The friend invites; the guest says yes and is asked for the house's password. */
	static void acceptInvitation() throws Exception {
		friend.sendByteInt(-68, 0, GameMidlet.player.id);
		StandIn.answer("Có");
		StandIn.waitFor("the password question", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.popup == GameCanvas.inputDialog;
			}
		});
	}

	static void toKhu1() throws Exception {
		StandIn.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof PlacePicker;
			}
		});
		// Presses -2 until index 1 is selected, then checks that the world shows map 0 with no
		// popup open.
		while (PlacePicker.getInstance().selectedIndex != 1) {
			StandIn.key(-2);
		}
		StandIn.key(-5);
		StandIn.waitFor("Khu 1", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == WorldScreen.getInstance() && GameMap.mapId == 0 && GameCanvas.popup == null;
			}
		});
	}
}
