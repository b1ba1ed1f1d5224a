package main;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Furniture;
import unnamed.FriendMenu;
import unnamed.GameMap;
import unnamed.HouseEditor;
import unnamed.ItemManager;
import unnamed.MenuItem;

/** The house: going home from the house village, and editing it (the tests go on from each other's state). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HouseTest {
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
		StandIn.login("owner", "abc");
		waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof ItemManager;
			}
		});
		goHome();
	}

	/** From the place picker: "Nhà riêng", then along the village to the doors (row 4), and "Về nhà". */
	static void goHome() throws Exception {
		while (ItemManager.getInstance().selectedIndex != 0) {
			StandIn.key(-1);
		}
		StandIn.key(-5);
		waitFor("the house village", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == FriendMenu.getInstance() && GameMap.mapId == 21 && GameCanvas.popup == null;
			}
		});
		final int key = GameMidlet.player.posY > 5 * 24 ? -1 : -2;
		GameCanvas.instance.keyPressed(key);
		try {
			waitFor("the home menu", new StandIn.Condition() {
				public boolean holds() throws Exception {
					return indexOf("Về nhà") >= 0;
				}
			});
		} finally {
			GameCanvas.instance.keyReleased(key);
		}
		choose("Về nhà");
		waitFor("the house", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == HouseEditor.instance && GameCanvas.popup == null;
			}
		});
	}

	@Test(timeout = 60000)
	public void a1_theOwnHouseOpensWithItsDoorAndTheOwnersMenu() throws Exception {
		assertEquals(8, GameMap.columns);
		assertEquals(21, GameMap.flags[6 * 8 + 3]);  // the door cells of the bottom row
		StandIn.key(-5);                           // "Menu"
		waitFor("the owner's menu", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return indexOf("Chỉnh sửa nhà") >= 0 && indexOf("Đặt mật khẩu") >= 0;
			}
		});
		StandIn.key(-7);
	}

	@Test(timeout = 60000)
	public void a2_aChairBoughtWithXuStandsWhereThePlayerStands() throws Exception {
		shop("Bàn ghế");
		StandIn.key(-5);                           // the first one, the chair
		answer("xu");
		waitFor("the chair", new StandIn.Condition() {
			public boolean holds() {
				return GameMap.furniture.size() == 1 && GameMidlet.player.getId() == 4700;
			}
		});
		Furniture chair = (Furniture) GameMap.furniture.elementAt(0);
		assertEquals(4, chair.posX / 24);
		assertEquals(5, chair.posY / 24);
	}

	@Test(timeout = 60000)
	public void a3_nothingCanBeBoughtForATileThatIsTaken() throws Exception {
		shop("Bàn ghế");
		StandIn.key(-4);                           // the table
		StandIn.key(-5);
		waitForDialog("Bạn không được đặt vật phẩm ở đây.");
		StandIn.key(-5);
		assertEquals(1, GameMap.furniture.size());
	}

	@Test(timeout = 60000)
	public void a4_theChairIsMovedTurnedAndSold() throws Exception {
		final Furniture chair = (Furniture) GameMap.furniture.elementAt(0);
		edit("Chuyển, bán đồ");
		StandIn.key(-6);                           // "Chọn" on the chair
		choose("Di chuyển");
		StandIn.key(-3);                           // one tile to the left
		StandIn.key(-6);                           // "OK"
		assertEquals(3, chair.posX / 24);
		StandIn.key(-6);
		choose("Xoay");
		assertEquals(2, chair.variant);
		StandIn.key(-6);
		choose("Bán");
		answer("Có");
		waitFor("the sale", new StandIn.Condition() {
			public boolean holds() {
				return GameMap.furniture.size() == 0 && GameMidlet.player.getId() == 4850;
			}
		});
		StandIn.key(-6);                           // "Chọn" where nothing is left
		waitForDialog("Không có vật phẩm ở đây");
		StandIn.key(-5);
		StandIn.key(-7);                           // "Xong"
	}

	@Test(timeout = 60000)
	public void a5_aFloorTileIsLaidAndPaidForAfterTheQuestion() throws Exception {
		edit("lát gạch, sơn tường");
		choose("Gạch xanh");                       // floor tile 1
		StandIn.key(-6);                           // "Đặt" where the player stands (3, 5)
		assertEquals(1, GameMap.tiles[5 * 8 + 3]);
		StandIn.key(-7);                           // "Xong"
		answer("Có");
		waitForDialog("Nhà đã được sửa xong.");
		StandIn.key(-5);
		assertEquals(4770, GameMidlet.player.getId());
	}

	@Test(timeout = 60000)
	public void a6_theOwnerSetsAPassword() throws Exception {
		StandIn.key(-5);
		choose("Đặt mật khẩu");
		waitFor("the password box", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.popup == GameCanvas.cache;
			}
		});
		GameCanvas.cache.panel.setText("1234");
		StandIn.key(-5);
		waitForDialog("Đã đặt mật khẩu.");
		StandIn.key(-5);
	}

	@Test(timeout = 60000)
	public void a7_leavingAndComingBackFindsTheHouseAsItWasLeft() throws Exception {
		StandIn.key(-5);
		choose("Thoát");
		waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof ItemManager;
			}
		});
		goHome();
		assertEquals(1, GameMap.tiles[5 * 8 + 3]);
		assertEquals(0, GameMap.furniture.size());
	}

	/** Menu, "Chỉnh sửa nhà", then the given entry. */
	static void edit(String entry) throws Exception {
		StandIn.key(-5);
		choose("Chỉnh sửa nhà");
		choose(entry);
	}

	/** Opens the furniture shop at the given group. */
	static void shop(String group) throws Exception {
		edit("Mua đồ");
		choose(group);
		waitFor("the shop", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.player.visible;
			}
		});
	}

	/** Picks a choice of the open message box. */
	static void answer(final String label) throws Exception {
		waitFor("a question with " + label, new StandIn.Condition() {
			public boolean holds() throws Exception {
				return GameCanvas.popup == GameCanvas.messageBox && choice() != null;
			}
		});
		while (!label.equals(choice())) {
			StandIn.key(-4);
		}
		StandIn.key(-5);
	}

	static String choice() throws Exception {
		Field c = unnamed.SelectPopup.class.getDeclaredField("choices"), i = unnamed.SelectPopup.class.getDeclaredField("selected");
		c.setAccessible(true);
		i.setAccessible(true);
		Vector v = (Vector) c.get(GameCanvas.messageBox);
		return v == null || v.size() == 0 ? null : ((MenuItem) v.elementAt(i.getInt(GameCanvas.messageBox))).label;
	}

	static void waitForDialog(final String text) throws Exception {
		waitFor("the message " + text, new StandIn.Condition() {
			public boolean holds() throws Exception {
				return text.equals(StandIn.dialogText());
			}
		});
	}

	static void waitFor(String what, StandIn.Condition c) throws Exception {
		StandIn.waitFor(what, c);
	}

	/** Chooses the entry with this label in the open menu, with the arrow keys and fire. */
	static void choose(final String label) throws Exception {
		waitFor("a menu with " + label, new StandIn.Condition() {
			public boolean holds() throws Exception {
				return indexOf(label) >= 0;
			}
		});
		while (GameCanvas.player.selected != indexOf(label)) {
			StandIn.key(-4);
		}
		StandIn.key(-5);
	}

	static int indexOf(String label) throws Exception {
		if (!GameCanvas.player.open) {
			return -1;
		}
		Field f = unnamed.CarouselMenu.class.getDeclaredField("items");
		f.setAccessible(true);
		Vector items = (Vector) f.get(GameCanvas.player);
		for (int i = 0; items != null && i < items.size(); i++) {
			String shown = ((MenuItem) items.elementAt(i)).label;
			if (label.equals(shown) || shown.startsWith(label + "(")) {     // a tile is shown as "name(price)"
				return i;
			}
		}
		return -1;
	}
}
