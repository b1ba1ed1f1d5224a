package main;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.FarmScreen;
import unnamed.FriendListScreen;
import unnamed.WorldScreen;
import unnamed.GameMap;
import unnamed.MapItem;
import unnamed.FarmAnimal;

/** The farm's trade and a visit: seeds of two kinds from the shop, feed from the shop into the cow's trough, and a
 * thief who leaves a friend's farm by "Thoát". */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmTradeTest {
	/**
	 * Kept in a static field so the second player's connection lives across all the tests, which
	 * run in name order and each go on from the state the previous one left.
	 */
	static SecondPlayer hoa;

	/** In "Khu 1" the player befriends hoa, a second player (with no guard dog on her farm), then goes to the farm. */
	@BeforeClass
	public static void start() throws Exception {
		World.enter("trader", 1);
		hoa = new SecondPlayer("hoa", 0);
		World.select("hoa");
		StandIn.key(-5);
		StandIn.choose("Kết bạn");
		// The answer is sent only after hoa has received the request (-21), so the reply always
		// follows the request.
		StandIn.waitFor("hoa asked", new StandIn.Condition() {
			public boolean holds() {
				return hoa.has(-21);
			}
		});
		// The player's id is packed high byte first, then 1 for yes; for example, id 258 gives 0,
		// 0, 1, 2, 1.
		int me = GameMidlet.player.id;
		hoa.send(-19, new byte[] {(byte) (me >> 24), (byte) (me >> 16), (byte) (me >> 8), (byte) me, 1}); // yes
		StandIn.waitForDialog("hoa đã chấp nhận lời mời kết bạn.");
		StandIn.key(-5);
		StandIn.key(-6);
		StandIn.choose("Thoát");
		Farm.toVillage();
		Farm.enterOwnFarm();
	}

	@Test(timeout = 60000)
	public void a_theShopSellsSeedsOfTwoKinds() throws Exception {
		Farm.buy(0, 0); // "Cà rốt", 20 xu
		Farm.buy(0, 1); // "Bắp cải", 30 xu
		StandIn.waitFor("both seeds in the store", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return Farm.count("seeds", 0) == 3 && Farm.count("seeds", 1) == 1;
			}
		});
		// This is checked only after both seeds are in the store, so both charges (20 + 30 = 50
		// xu) have been taken.
		assertEquals(950, GameMidlet.player.balances[1]);
		StandIn.key(-7); // "Đóng"
	}

	@Test(timeout = 60000)
	public void b_feedFromTheShopFillsTheCowsTroughAndTheCowEats() throws Exception {
		// The first fire at the trough, without feed, has to give the "not bought" dialog before
		// anything is bought.
		atTheCowsTrough();
		Farm.fire();
		StandIn.waitForDialog("Bạn chưa mua thức ăn cho bò");
		StandIn.key(-5);
		Farm.buy(1, 7); // "Thức ăn cho bò"
		StandIn.key(-7);
		// After the shop closes, the player is stood at the trough again and the test waits for
		// "Cho ăn" before firing.
		atTheCowsTrough();
		Farm.fire();
		StandIn.answer("Có"); // "Cho bò ăn"
		// Index 1 is assumed to be the cow in both livestock and troughFilled.
		final FarmAnimal cow = (FarmAnimal) FarmScreen.livestock.elementAt(1);
		StandIn.waitFor("the full trough and the cow fed", new StandIn.Condition() {
			public boolean holds() throws Exception {
				// Feed item 108 has to be used up, not only the trough filled.
				return FarmAnimal.troughFilled[1] && !cow.hungry && Farm.count("supplies", 108) == 0;
			}
		});
	}

	@Test(timeout = 60000)
	public void c_aThiefLeavesAFriendsFarmByThoat() throws Exception {
		leave();
		friendList("Thăm bạn");
		StandIn.key(-5);
		StandIn.waitFor("hoa's farm", new StandIn.Condition() {
			public boolean holds() {
				// Map 24 with a farm id other than the player's own is a friend's farm, not the
				// player's own.
				return GameCanvas.currentScene == FarmScreen.getInstance() && GameMap.mapId == 24
						&& FarmScreen.currentFarmId != GameMidlet.player.id;
			}
		});
		Farm.standBy(0);
		Farm.fire(); // her ripe carrots: two of them are stolen
		StandIn.waitFor("the stolen carrots", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return Farm.count("produce", 0) == 2;
			}
		});
		leave();
	}

	@Test(timeout = 60000)
	public void d_theFriendListOpenedAfterAVisitSendsMessages() throws Exception {
		// Relies on c having opened the list through "Thăm bạn"; run alone, this test would start
		// from a different state.
		friendList("Thăm bạn");                          // the list kept from the visit, with its "Chọn"
		StandIn.key(-7);                                 // "Đóng"
		friendList("Bạn bè");
		assertEquals("Nhắn tin", FriendListScreen.getInstance().centerCommand.label);
	}

	private static void friendList(String entry) throws Exception {
		StandIn.key(-5);
		StandIn.choose(entry);
		StandIn.waitFor("the friend list", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == FriendListScreen.getInstance() && GameCanvas.popup == null;
			}
		});
	}

	/** The farm's "Menu" > "Thoát": back to the village. */
	private static void leave() throws Exception {
		StandIn.key(-6);
		StandIn.choose("Thoát");
		StandIn.waitFor("the village", new StandIn.Condition() {
			public boolean holds() {
				// Map 25 is the village; the popup check keeps a closing menu from counting.
				return GameCanvas.currentScene == WorldScreen.getInstance() && GameMap.mapId == 25 && GameCanvas.popup == null;
			}
		});
	}

	/** Stands the player beside the cow's trough, where the fire key reads "Cho ăn". */
	private static void atTheCowsTrough() throws Exception {
		// The player is stood 12 pixels left of the last type -4 sprite. With none, the player
		// doesn't move and the wait below runs into the timeout.
		for (int i = 0; i < GameMap.sprites.size(); i++) {
			MapItem item = (MapItem) GameMap.sprites.elementAt(i);
			if (item.type == -4) {
				Farm.standAt(item.posX - 12, item.posY);
			}
		}
		StandIn.waitFor("the trough's fire key", new StandIn.Condition() {
			public boolean holds() {
				FarmScreen farm = FarmScreen.getInstance();
				return GameCanvas.currentScene == farm && farm.centerCommand != null && "Cho ăn".equals(farm.centerCommand.label);
			}
		});
	}
}
