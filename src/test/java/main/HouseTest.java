/*
 * Drives the client through the owner's own house after logging in as "owner" and walking from the
 * house village to the home door. The tests run in name order, and each starts from the state the
 * one before left: the door cells and owner's menu, buying a chair, a refused purchase on a taken
 * tile, moving, turning and selling the chair, laying a floor tile, setting a password, reloading
 * the house, and swapping to a guest's house. The edit and shop helpers open menus by label
 * through StandIn.choose. goHome is reused after each exit to the place picker, so each later test
 * starts inside the house again.
 */
package main;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Camera;
import unnamed.Furniture;
import unnamed.WorldScreen;
import unnamed.GameMap;
import unnamed.HouseEditor;
import unnamed.PlacePicker;

/** The house: going home from the house village, and editing it (the tests go on from each other's state). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HouseTest {
	/**
	 * Runs once for the class and must end inside the house, because a1 checks the house map
	 * without moving there itself.
	 */
	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
		StandIn.login("owner", "abc");
		StandIn.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof PlacePicker;
			}
		});
		goHome();
	}

	/** From the place picker: "Nhà riêng", then along the village to the doors (row 4), and "Về nhà". */
	static void goHome() throws Exception {
		// Presses -1 until the picker's selection is index 0, the "Nhà riêng" entry; if it is
		// already selected the loop does nothing.
		while (PlacePicker.getInstance().selectedIndex != 0) {
			StandIn.key(-1);
		}
		StandIn.key(-5);
		StandIn.waitFor("the house village", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == WorldScreen.getInstance() && GameMap.mapId == 21 && GameCanvas.popup == null;
			}
		});
		// Positions are in pixels at 24 per tile, so 5 * 24 = 120 is the top edge of tile row 5: a
		// player below it holds -1, any other holds -2, so the walk heads for the doors until the
		// village offers "Về nhà".
		final int key = GameMidlet.player.posY > 5 * 24 ? -1 : -2;
		// The key is held rather than tapped, so the walk goes on while the menu is awaited.
		GameCanvas.instance.keyPressed(key);
		try {
			StandIn.waitFor("the home menu", new StandIn.Condition() {
				public boolean holds() throws Exception {
					return StandIn.indexOf("Về nhà") >= 0;
				}
			});
		} finally {
			// Releasing in finally means a timed-out wait does not leave the key held for the
			// steps and tests that follow.
			GameCanvas.instance.keyReleased(key);
		}
		StandIn.choose("Về nhà");
		StandIn.waitFor("the house", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == HouseEditor.instance && GameCanvas.popup == null;
			}
		});
	}

	@Test(timeout = 60000)
	public void a1_theOwnHouseOpensWithItsDoorAndTheOwnersMenu() throws Exception {
		assertEquals(8, GameMap.columns);
		// cellTypes is row-major with 8 columns, so 6 * 8 + 3 = 51 is column 3 of row 6, and 21 is
		// the door cell type there.
		assertEquals(21, GameMap.cellTypes[6 * 8 + 3]);  // the door cells of the bottom row
		StandIn.key(-5);                           // "Menu"
		StandIn.waitFor("the owner's menu", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return StandIn.indexOf("Chỉnh sửa nhà") >= 0 && StandIn.indexOf("Đặt mật khẩu") >= 0;
			}
		});
		StandIn.key(-7);
	}

	@Test(timeout = 60000)
	public void a2_aChairBoughtWithXuStandsWhereThePlayerStands() throws Exception {
		shop("Bàn ghế");
		StandIn.key(-5);                           // the first one, the chair
		StandIn.answer("xu");
		StandIn.waitFor("the chair", new StandIn.Condition() {
			public boolean holds() {
				// The purchase is complete only when the single chair exists and the money has
				// dropped to 4700, so the wait needs both.
				return GameMap.furniture.size() == 1 && GameMidlet.player.getMoney() == 4700;
			}
		});
		Furniture chair = (Furniture) GameMap.furniture.elementAt(0);
		// Dividing by 24 gives tiles: the chair stands on tile (4, 5), the tile the player is on.
		assertEquals(4, chair.posX / 24);
		assertEquals(5, chair.posY / 24);
	}

	@Test(timeout = 60000)
	public void a3_nothingCanBeBoughtForATileThatIsTaken() throws Exception {
		shop("Bàn ghế");
		StandIn.key(-4);                           // the table
		StandIn.key(-5);
		// The table would go on the chair's tile, so the shop refuses it; the count staying 1
		// afterwards shows nothing was added.
		StandIn.waitForDialog("Bạn không được đặt vật phẩm ở đây.");
		StandIn.key(-5);
		assertEquals(1, GameMap.furniture.size());
	}

	@Test(timeout = 60000)
	public void a4_theChairIsMovedTurnedAndSold() throws Exception {
		// The same Furniture object is kept, so its posX and variant can be read after each menu
		// action.
		final Furniture chair = (Furniture) GameMap.furniture.elementAt(0);
		edit("Chuyển, bán đồ");
		StandIn.key(-6);                           // "Chọn" on the chair
		StandIn.choose("Di chuyển");
		StandIn.key(-3);                           // one tile to the left
		StandIn.key(-6);                           // "OK"
		assertEquals(3, chair.posX / 24);
		// -6 opens the chair's menu again, now on its new tile (3, 5).
		StandIn.key(-6);
		StandIn.choose("Xoay");
		// One "Xoay" leaves the chair's variant at 2.
		assertEquals(2, chair.variant);
		StandIn.key(-6);
		StandIn.choose("Bán");
		StandIn.answer("Có");
		StandIn.waitFor("the sale", new StandIn.Condition() {
			public boolean holds() {
				// The sale gives back 150: 4700 after the purchase becomes 4850.
				return GameMap.furniture.size() == 0 && GameMidlet.player.getMoney() == 4850;
			}
		});
		// Index 5 * 8 + 3 = 43 is tile (3, 5), where the chair was moved; type 39 there is floor.
		assertEquals(39, GameMap.cellTypes[5 * 8 + 3]);  // its tile is floor again
		StandIn.key(-6);                           // "Chọn" where nothing is left
		StandIn.waitForDialog("Không có vật phẩm ở đây");
		StandIn.key(-5);
		StandIn.key(-7);                           // "Xong"
	}

	@Test(timeout = 60000)
	public void a5_aFloorTileIsLaidAndPaidForAfterTheQuestion() throws Exception {
		edit("lát gạch, sơn tường");
		StandIn.choose("Gạch xanh");                       // floor tile 1
		StandIn.key(-6);                           // "Đặt" where the player stands (3, 5)
		// tiles uses the same row-major index, so tile (3, 5) now holds floor tile 1, "Gạch xanh".
		assertEquals(1, GameMap.tiles[5 * 8 + 3]);
		// A tap outside the room must not move the editing cursor.
		StandIn.tap(GameCanvas.screenWidth / 2, -Camera.curY / 2);                                     // above the room
		// Rebuilds the tile index from the player's pixels: posY / 24 * 8 + posX / 24 must still
		// be 43.
		assertEquals(5 * 8 + 3, GameMidlet.player.posY / 24 * 8 + GameMidlet.player.posX / 24);       // the cursor stays
		StandIn.key(-7);                           // "Xong"
		StandIn.answer("Có");
		StandIn.waitForDialog("Nhà đã được sửa xong.");
		StandIn.key(-5);
		// Money is taken only after the "Có" answer: 4850 less 80 leaves 4770.
		assertEquals(4770, GameMidlet.player.getMoney());
	}

	@Test(timeout = 60000)
	public void a6_theOwnerSetsAPassword() throws Exception {
		StandIn.key(-5);
		StandIn.choose("Đặt mật khẩu");
		StandIn.waitFor("the password box", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.popup == GameCanvas.inputDialog;
			}
		});
		// The text is put into the field directly instead of being typed; a8's visit sends the
		// same "1234".
		GameCanvas.inputDialog.textField.setText("1234");
		StandIn.key(-5);
		StandIn.waitForDialog("Đã đặt mật khẩu.");
		StandIn.key(-5);
	}

	@Test(timeout = 60000)
	public void a7_leavingAndComingBackFindsTheHouseAsItWasLeft() throws Exception {
		StandIn.key(-5);
		StandIn.choose("Thoát");
		StandIn.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof PlacePicker;
			}
		});
		goHome();
		// Tile 43 still holds floor tile 1 and no furniture came back, so the reload shows the
		// house as a5 and a4 left it.
		assertEquals(1, GameMap.tiles[5 * 8 + 3]);
		assertEquals(0, GameMap.furniture.size());
	}

	@Test(timeout = 60000)
	public void a8_theOwnerSwapsHousesWithAGuestAndSeesTheGuestsHouseWithItsChair() throws Exception {
		SecondPlayer guest = new SecondPlayer("khach", 0);
		guest.send(-74, new byte[] {0, 0, 2, 4, 1});            // a chair in the guest's own house, at (2, 4)
		guest.send(-101, new byte[] {11});
		ByteArrayOutputStream visit = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(visit);
		// The visit payload is the owner's int id followed by the password as a writeUTF string,
		// the layout DataOutputStream gives.
		out.writeInt(GameMidlet.player.id);
		out.writeUTF("1234");
		guest.send(105, visit.toByteArray());                   // the guest comes in with the password
		StandIn.key(-5);
		StandIn.choose("Thoát");
		StandIn.waitFor("the place picker", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene instanceof PlacePicker;
			}
		});
		goHome();                                                // and finds the guest at home
		StandIn.key(-5);
		StandIn.choose("Đổi..");
		StandIn.choose("khach");
		StandIn.waitFor("the guest's house", new StandIn.Condition() {
			public boolean holds() {
				// Tile 43 is 0 in the guest's house but 1 in the owner's, so the wait tells the
				// two maps apart.
				return GameMap.tiles[5 * 8 + 3] == 0 && GameMap.furniture.size() == 1;
			}
		});
		Furniture chair = (Furniture) GameMap.furniture.elementAt(0);
		assertEquals(2, chair.posX / 24);
		assertEquals(4, chair.posY / 24);
	}

	/** Menu, "Chỉnh sửa nhà", then the given entry. */
	static void edit(String entry) throws Exception {
		StandIn.key(-5);
		StandIn.choose("Chỉnh sửa nhà");
		StandIn.choose(entry);
	}

	/** Opens the furniture shop at the given group. */
	static void shop(String group) throws Exception {
		edit("Mua đồ");
		StandIn.choose(group);
		StandIn.waitFor("the shop", new StandIn.Condition() {
			public boolean holds() {
				// The wait ends only when the carousel is in strip mode, so keys pressed after
				// shop() act on the shop's items.
				return GameCanvas.carouselMenu.stripMode;
			}
		});
	}

}
