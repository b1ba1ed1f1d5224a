/*
 * Tests the walk-in clothes shop in one session. The shop is opened once before the tests, which
 * then run in name order and each continue from the item the previous one left selected. buyWith
 * presses "Mua", answers the currency question when one is expected, and closes the resulting
 * dialog. The shop's preview avatar and scroll position are read by reflection.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.PlayerCharacter;
import unnamed.RenderableItem;
import unnamed.ShopScreen2;

/** The walk-in clothes shop (ShopScreen2): browsing with the avatar preview, buying, and its refusals. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClothesShopTest {
	@BeforeClass
	public static void start() throws Exception {
		World.enter("may", 3);
		// Opens the shop once here, not per test, so test a starts on the shop's first item.
		open();
	}

	static void open() throws Exception {
		StandIn.key(-5);
		StandIn.choose("Giao dịch");
		StandIn.waitFor("the shop", new StandIn.Condition() {
			public boolean holds() {
				// A non-null left command and no popup mark the shop as ready for keys.
				return GameCanvas.currentScene == ShopScreen2.instance && ShopScreen2.instance.leftCommand != null
						&& GameCanvas.popup == null;
			}
		});
	}

	/** Whether the shop's preview avatar wears this item. */
	static boolean previewWears(int itemId) throws Exception {
		// Reads the private previewAvatar field and reuses ChestTest.wears on it instead of on the
		// player.
		return ChestTest.wears((PlayerCharacter) field("previewAvatar").get(ShopScreen2.instance), itemId);
	}

	static java.lang.reflect.Field field(String name) throws Exception {
		java.lang.reflect.Field f = ShopScreen2.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static String shown() {
		// The label of the first element of the shop's items; it gives "jean" on the first
		// category and "sơ mi" after one press of -2.
		return ((RenderableItem) ShopScreen2.instance.items.elementAt(0)).label;
	}

	static void buyWith(String currency, String message) throws Exception {
		StandIn.key(-6);                                 // "Mua"
		// A null currency means no currency question is expected, as when the level check refuses
		// first. For "lượng", -2 moves the choice before the fire key confirms it; any other value
		// confirms the first choice with the fire key alone.
		if (currency != null) {
			assertTrue(StandIn.dialogText(), StandIn.dialogText().startsWith("Bạn muốn mua vật này bằng gì?"));
			if (currency.equals("lượng")) {
				StandIn.key(-2);
			}
			StandIn.key(-5);
		}
		StandIn.waitForDialog(message);
		GameCanvas.closeDialog();
	}

	@Test(timeout = 60000)
	public void aTrousersAreBoughtWithXuAndWornAtOnce() throws Exception {
		assertEquals("jean", shown());                   // the shop shows "Quần jean"
		buyWith("xu", "Bạn đã mua vật phẩm thành công.");
		// The xu purchase leaves 4700, and the trousers are worn at once.
		assertEquals(4700, GameMidlet.player.getMoney());
		assertTrue(ChestTest.wears(2));
	}

	@Test(timeout = 60000)
	public void bAShirtTooDearIsRefused() throws Exception {
		StandIn.key(-2);                                 // the shirts
		assertEquals("sơ mi", shown());
		assertTrue(previewWears(3));                     // the preview puts on the shirt shown
		StandIn.key(-4);                                 // "Áo vest": 9000 xu or 50 lượng
		buyWith("lượng", "Bạn không đủ tiền");
		// Refused for lack of lượng, so that balance stays at 10.
		assertEquals(10, GameMidlet.player.balances[2]);
		assertTrue(ChestTest.wears(1));
	}

	@Test(timeout = 60000)
	public void cAShirtAboveThePlayersLevelIsRefused() throws Exception {
		StandIn.key(-4);                                 // "Áo giáp": level 9
		// The level refusal comes before any currency question, hence null.
		buyWith(null, "Bạn chưa đủ cấp độ.");
		assertTrue(ChestTest.wears(1));
	}

	@Test(timeout = 60000)
	public void dReopenedTheShopShowsItsFirstItem() throws Exception {
		// Closes with "Áo giáp" still chosen, so test d checks that reopening does not keep that
		// choice.
		StandIn.key(-7);                                 // "Đóng", with "Áo giáp" chosen
		StandIn.key(-5);
		StandIn.choose("Thoát");
		World.pick(3);
		StandIn.waitFor("the world", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == unnamed.WorldScreen.getInstance() && GameCanvas.popup == null;
			}
		});
		open();
		assertEquals("jean", shown());
		// scrollX is static, so getInt takes null.
		assertEquals(0, field("scrollX").getInt(null));  // the strip of items is scrolled to the first one
	}
}
