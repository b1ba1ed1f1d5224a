/*
 * Menu and shop tests in Khu 1 as "thu", with a second client, "viet", logged in over its own
 * socket to the same place, so tests can check what another player receives. Menus are opened
 * through mainMenu, which first returns to the map and clears any selection. Money checks compare
 * against the amount read at the start of each test, so the tests do not rely on one another's
 * totals, and the socket is closed once all tests are done.
 */
package main;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.WorldScreen;
import unnamed.GameMap;
import unnamed.Monster;

/** The main menu and its friend list, emotions and actions, the events list, the NPC's dialog and shop,
 * the item shop, a monster. */
public class WorldMenusTest {
	/**
	 * Opened before the first test and closed after the last; its received list keeps growing for
	 * the whole class.
	 */
	private static SecondPlayer viet;

	@BeforeClass
	public static void start() throws Exception {
		World.enter("thu", 1);
		viet = new SecondPlayer("viet", 0);
		World.waitForPlayer("viet");
	}

	@AfterClass
	public static void stop() throws Exception {
		viet.close();
	}

	private static void backToTheMap() {
		GameCanvas.closeDialog();
		if (GameCanvas.currentScene != WorldScreen.getInstance()) {
			WorldScreen.getInstance().enterFullScreen();
		}
	}

	/**
	 * With an actor selected, the fire key acts on that actor (as in theNpcTalksAndSellsBait), so
	 * the selection is cleared to make it open the main menu instead.
	 */
	private static void mainMenu(String entry) throws Exception {
		backToTheMap();
		GameMap.clearSelection();
		StandIn.key(-5);
		StandIn.choose(entry);
	}

	/** Whether viet has seen thu's action code. */
	private static boolean vietSaw(int code) throws Exception {
		// Scans every message viet has received so far. Only type-56 payloads are read, because
		// the && stops before the reads, and each is read as this player's int id and then a byte
		// code: "Buồn" is expected as 4, and pose 2 as 102.
		for (int i = 0; i < viet.received.size(); i++) {
			Object[] m = (Object[]) viet.received.elementAt(i);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream((byte[]) m[1]));
			if (((Byte) m[0]).byteValue() == 56 && in.readInt() == GameMidlet.player.id && in.readByte() == code) {
				return true;
			}
		}
		return false;
	}

	@Test(timeout = 60000)
	public void banBeOpensTheFriendList() throws Exception {
		mainMenu("Bạn bè");
		StandIn.waitFor("the friend list", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == unnamed.FriendListScreen.getInstance();
			}
		});
		assertEquals(0, unnamed.FriendListScreen.friendList.size());
		java.lang.reflect.Field f = unnamed.CarouselMenu.class.getDeclaredField("angles");
		f.setAccessible(true);
		short[] angles = (short[]) f.get(GameCanvas.carouselMenu);
		for (int i = 0; i < angles.length; i++) {
			// Each slot must sit on a multiple of 360/n. With six entries, every angle must be a
			// multiple of 60, and a turned value such as -60 also passes, since -60 % 60 is 0.
			assertEquals(0, angles[i] % (360 / angles.length));  // the ring turned past 0 degrees keeps its slots in place
		}
	}

	@Test(timeout = 60000)
	public void anEmotionPlaysAtOnceAndTheOthersSeeIt() throws Exception {
		mainMenu("Cảm xúc");
		StandIn.choose("Buồn");
		// State 4 is checked straight after the choice, before any server reply, because the
		// emotion plays locally at once.
		assertEquals(4, GameMidlet.player.state);
		StandIn.waitFor("viet to see it", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return vietSaw(4);
			}
		});
	}

	@Test(timeout = 60000)
	public void anActionPoseIsSentAsAHundredPlusItsNumber() throws Exception {
		mainMenu("Hành động");
		// The pose entries have no labels, so the third one is chosen by its place.
		StandIn.chooseAt(2);
		assertEquals(2, GameMidlet.player.chosenPose);
		StandIn.waitFor("viet to see it", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return vietSaw(102);
			}
		});
	}

	@Test(timeout = 60000)
	public void theDailyEventPaysOnceAndThenRefuses() throws Exception {
		final int money = GameMidlet.player.getMoney();
		mainMenu("Sự kiện");
		StandIn.choose("Điểm danh");
		StandIn.waitForDialog("Điểm danh: +100 xu.");
		assertEquals(money + 100, GameMidlet.player.getMoney());
		// A second check-in on the same day must show the refusal and leave the money at the
		// amount after the first check-in.
		mainMenu("Sự kiện");
		StandIn.choose("Điểm danh");
		StandIn.waitForDialog("Hôm nay bạn đã điểm danh rồi.");
		assertEquals(money + 100, GameMidlet.player.getMoney());
	}

	@Test(timeout = 60000)
	public void theNpcTalksAndSellsBait() throws Exception {
		final int money = GameMidlet.player.getMoney();
		World.select("Bác Ba");
		StandIn.waitFor("the trade key", new StandIn.Condition() {
			public boolean holds() {
				return WorldScreen.getInstance().centerCommand != null
						&& "Giao dịch".equals(WorldScreen.getInstance().centerCommand.label);
			}
		});
		StandIn.key(-5);
		StandIn.waitForDialog("Bác Ba: Chào cháu, cần gì nào?");
		StandIn.key(-5); // "Xem hàng"
		StandIn.waitFor("the NPC's shop", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == unnamed.Menu.getInstance();
			}
		});
		StandIn.key(-5); // the first ware, "Mồi câu"
		StandIn.waitForDialog("Bạn đã mua Mồi câu.");
		// The bait costs 50 xu, taken by the time its purchase message is shown.
		assertEquals(money - 50, GameMidlet.player.getMoney());
	}

	/** Opens the NPC's item shop, picks the ware at this place and says yes to buying it. */
	private static void buyFromTheItemShop(int index) throws Exception {
		World.select("Bác Ba");
		StandIn.key(-5);
		StandIn.answer("Cửa hàng");
		StandIn.waitFor("the item shop", new StandIn.Condition() {
			public boolean holds() {
				// A non-null centre command marks the shop's wares as loaded, not just the Menu
				// scene.
				return GameCanvas.currentScene == unnamed.Menu.getInstance() && unnamed.Menu.getInstance().centerCommand != null;
			}
		});
		// At most five presses move down; if the index is not reached by then, the fire key takes
		// whatever ware is selected.
		for (int i = 0; unnamed.Menu.selectedIndex != index && i < 5; i++) {
			StandIn.key(-4);
		}
		StandIn.key(-5);
		StandIn.answer("Có");
	}

	@Test(timeout = 60000)
	public void anItemFromTheShopIsPaidFor() throws Exception {
		final int money = GameMidlet.player.getMoney();
		buyFromTheItemShop(0); // "Kẹo", 200 xu
		StandIn.waitFor("the money to go down", new StandIn.Condition() {
			public boolean holds() {
				// The new amount arrives from the server later, so this polls instead of asserting
				// at once.
				return GameMidlet.player.getMoney() == money - 200;
			}
		});
	}

	@Test(timeout = 60000)
	public void anItemDearerThanTheMoneyIsRefused() throws Exception {
		final int money = GameMidlet.player.getMoney();
		buyFromTheItemShop(1); // "Bánh kem", 90 000 xu
		StandIn.waitForDialog("Giao dịch không thành công.");
		// A refused purchase must leave the money exactly as it was.
		assertEquals(money, GameMidlet.player.getMoney());
	}

	@Test(timeout = 60000)
	public void aMonsterPickedOnGoesAfterThePlayer() throws Exception {
		final Monster monster = (Monster) find(Monster.class);
		World.select(monster);
		StandIn.key(-5);
		StandIn.waitFor("the monster to come", new StandIn.Condition() {
			public boolean holds() {
				// Manhattan distance: for example dx 6 and dy 3 give 9, which counts as arrived.
				return Math.abs(monster.posX - GameMidlet.player.posX) + Math.abs(monster.posY - GameMidlet.player.posY) < 10;
			}
		});
	}

	/**
	 * Returns the first entity of this class in map order, or null when the map has none.
	 */
	private static Object find(Class kind) {
		for (int i = 0; i < GameMap.entities.size(); i++) {
			if (kind.isInstance(GameMap.entities.elementAt(i))) {
				return GameMap.entities.elementAt(i);
			}
		}
		return null;
	}
}
