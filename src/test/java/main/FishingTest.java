package main;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.WorldScreen;
import unnamed.FishingScreen;
import unnamed.ImageCache;
import unnamed.Menu;
import unnamed.OwnedItem;

/** Fishing at the lake of "Khu 1": the seat above the spawn, the rod from Bác Ba (in the chest opened again
 * after the purchase), casting and reeling. */
public class FishingTest {
	/**
	 * Indexed by the direction bytes the screen asks for, so values 0..3 map to these keys in this
	 * order.
	 */
	private static final char[] REEL = {'2', '6', '8', '4'}; // the keys for the arrows up, right, down, left

	@BeforeClass
	public static void start() throws Exception {
		World.enter("cau", 1);
	}

	/** Up from below the seats: the avatar walks up and sits down. */
	private static void sitDown() throws Exception {
		// The key is held, not tapped, so the avatar keeps walking up for a second until it
		// reaches the seat.
		GameCanvas.instance.keyPressed(-1);
		Thread.sleep(1000);
		GameCanvas.instance.keyReleased(-1);
	}

	/**
	 * Reads a private field of the fishing screen by reflection; renaming "timer", "directions" or
	 * "directionIndex" breaks the reel loop.
	 */
	private static Object screenField(String field) throws Exception {
		Field f = FishingScreen.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(FishingScreen.getInstance());
	}

	@Test(timeout = 120000)
	public void aFishReeledInWithTheRodFromBacBaLandsInTheChest() throws Exception {
		sitDown();
		StandIn.waitForDialog("Bạn cần đeo cần câu để câu cá.");
		StandIn.key(-5);
		ChestTest.openProfile(3);                        // the chest seen before the rod is bought
		StandIn.key(-7);                                 // "Đóng"
		PetAndLotteryTest.npc("Xem hàng");
		StandIn.key(-4);
		StandIn.key(-5);                                 // "Cần câu"
		StandIn.waitForDialog("Bạn đã mua Cần câu.");
		StandIn.key(-5);                                 // "OK"
		StandIn.key(-7);                                 // the shop's "Đóng"
		StandIn.key(-7);                                 // "Bỏ chọn"
		ChestTest.openProfile(3);
		// Presses -4 until the selection is the last inventory entry. If it never lands there,
		// only the test timeout ends the loop.
		while (Menu.selectedIndex != GameMidlet.inventory.size() - 1) {  // the rod, the newest in the chest
			StandIn.key(-4);
		}
		StandIn.key(-5);                                 // "Sử dụng"
		ChestTest.confirm("Bạn có muốn sử dụng vật phẩm này không ?");
		StandIn.waitFor("the rod worn", new StandIn.Condition() {
			public boolean holds() {
				return ImageCache.findItem(70, GameMidlet.player.items) != null // slot 70: the rod
						&& GameCanvas.currentScene == WorldScreen.getInstance();
			}
		});
		sitDown();
		StandIn.waitFor("the fishing screen", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == FishingScreen.getInstance() && FishingScreen.getInstance().leftCommand != null;
			}
		});
		StandIn.key(-6);                                 // "Quăng câu"
		while (FishingScreen.getInstance().rightCommand == null || !"Xong".equals(FishingScreen.getInstance().rightCommand.label)) {
			// An arrow is pressed only while reeling with the timer at 0; otherwise the loop polls
			// every 50 ms until the right command reads "Xong".
			if (FishingScreen.getInstance().isReeling && screenField("timer").equals(Integer.valueOf(0))) {  // the arrow it asks for now
				StandIn.key(REEL[((byte[]) screenField("directions"))[((Integer) screenField("directionIndex")).intValue()]]);
			} else {
				Thread.sleep(50);
			}
		}
		StandIn.key(-7);                                 // "Xong"
		StandIn.waitFor("the catch shown", new StandIn.Condition() {
			public boolean holds() {
				return "Đóng".equals(FishingScreen.getInstance().rightCommand.label);
			}
		});
		StandIn.key(-7);                                 // "Đóng"
		ChestTest.openProfile(3);
		// The catch is taken to be the newest entry in the chest.
		assertEquals("Cá chép", ImageCache.getItem(((OwnedItem) GameMidlet.inventory.lastElement()).itemId).label);
	}
}
