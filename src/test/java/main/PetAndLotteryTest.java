package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.WorldScreen;
import unnamed.GameMap;
import unnamed.Menu;
import unnamed.WorldPet;

/** The NPC's pets and pet food, the pet following its owner to another place, and its lottery ("Quay số"). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PetAndLotteryTest {
	@BeforeClass
	public static void start() throws Exception {
		World.enter("nuoi", 1);
	}

	/** Picks the option with this label in the NPC's dialog and waits for the shop it opens. */
	static void npc(String option) throws Exception {
		// The shop is ready once the Menu screen has a center command, the one that takes "Mua".
		World.select("Bác Ba");
		StandIn.key(-5);                                 // "Giao dịch"
		StandIn.answer(option);
		StandIn.waitFor("the shop " + option, new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == Menu.getInstance() && Menu.getInstance().centerCommand != null;
			}
		});
	}

	@Test(timeout = 60000)
	public void aAPetIsBoughtFedAndPutInTheChest() throws Exception {
		npc("Vật nuôi");
		StandIn.key(-5);                                 // "Mua" on "Cún con"
		StandIn.answer("xu");
		StandIn.waitForDialog("Bạn đã mua vật phẩm thành công.");
		// The bought pet appears on the map under the owner's id.
		assertNotNull(GameMap.findPet(GameMidlet.player.id));
		npc("Thức ăn vật nuôi");
		StandIn.key(-5);                                 // "Mua" on "Xương"
		StandIn.answer("Có");
		StandIn.waitFor("the pet fed", new StandIn.Condition() {
			public boolean holds() {
				return GameMidlet.player.petVitality == 50;
			}
		});
		StandIn.key(-7);                                 // "Đóng"
		StandIn.key(-7);                                 // "Bỏ chọn" on the NPC
		// Leaving for the place picker and coming back into "Khu 1" checks that the pet follows
		// its owner. "Beside" means within 40 pixels on each axis.
		StandIn.key(-6);                                 // out to the place picker and back into "Khu 1"
		StandIn.choose("Thoát");
		World.pick(1);
		StandIn.waitFor("the pet beside its owner", new StandIn.Condition() {
			public boolean holds() {
				WorldPet pet = GameMap.findPet(GameMidlet.player.id);
				return GameCanvas.currentScene == WorldScreen.getInstance() && pet != null
						&& Math.abs(pet.posX - GameMidlet.player.posX) < 40 && Math.abs(pet.posY - GameMidlet.player.posY) < 40;
			}
		});
		ChestTest.openProfile(2);
		// This loop has no bound of its own. If the profile has fewer entries, only the test's
		// timeout ends it.
		while (Menu.selectedIndex != 2) {                // the pet, after the clothes
			StandIn.key(-4);
		}
		StandIn.key(-5);                                 // "Di chuyển"
		// Once the pet is in the chest, petItem is -1 and the pet is gone from the map. The chest
		// then holds three items.
		ChestTest.confirm("Bạn muốn bỏ vật nuôi vào rương không ?");
		StandIn.waitFor("the pet gone", new StandIn.Condition() {
			public boolean holds() {
				return GameMidlet.player.petItem == -1 && GameMap.findPet(GameMidlet.player.id) == null;
			}
		});
		ChestTest.openProfile(3);
		assertEquals(3, GameMidlet.inventory.size());
	}

	@Test(timeout = 60000)
	public void bTheLotteryGivesARewardAndRefusesADrawThePlayerCannotPayFor() throws Exception {
		npc("Quay số");
		StandIn.key(-5);                                 // "Quay số" on "Gấu bông", 1000 xu
		StandIn.answer("Có");
		StandIn.waitForDialog("Bạn nhận được: ");
		npc("Quay số");
		// "Xe đạp" costs 90 000 xu, more than the player holds after the earlier buys, so the draw
		// must be refused.
		while (Menu.selectedIndex != 1) {                // "Xe đạp", 90 000 xu
			StandIn.key(-4);
		}
		StandIn.key(-5);
		StandIn.answer("Có");
		StandIn.waitForDialog("Bạn không đủ tiền");
	}
}
