package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.RenderableItem;
import unnamed.ShopScreen2;

/** The walk-in clothes shop (ShopScreen2): browsing with the avatar preview, buying, and its refusals. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClothesShopTest {
	@BeforeClass
	public static void start() throws Exception {
		World.enter("may", 3);
		StandIn.key(-5);
		StandIn.choose("Giao dịch");
		StandIn.waitFor("the shop", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == ShopScreen2.instance && ShopScreen2.instance.leftCommand != null
						&& GameCanvas.popup == null;
			}
		});
	}

	static String shown() {
		return ((RenderableItem) ShopScreen2.instance.items.elementAt(0)).label;
	}

	static void buyWith(String currency, String message) throws Exception {
		StandIn.key(-6);                                 // "Mua"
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
		assertEquals(4700, GameMidlet.player.getId());
		assertTrue(ChestTest.wears(2));
	}

	@Test(timeout = 60000)
	public void bAShirtTooDearIsRefused() throws Exception {
		StandIn.key(-2);                                 // the shirts
		assertEquals("sơ mi", shown());
		StandIn.key(-4);                                 // "Áo vest": 9000 xu or 50 lượng
		buyWith("lượng", "Bạn không đủ tiền");
		assertEquals(10, GameMidlet.player.stats[2]);
		assertTrue(ChestTest.wears(1));
	}

	@Test(timeout = 60000)
	public void cAShirtAboveThePlayersLevelIsRefused() throws Exception {
		StandIn.key(-4);                                 // "Áo giáp": level 9
		buyWith(null, "Bạn chưa đủ cấp độ.");
		assertTrue(ChestTest.wears(1));
	}
}
