/*
 * Tests the jobs on the player's own farm in one session in the village, and the a_ to h_ prefixes
 * fix their order. Each test acts on plots, stores or money left by the previous one. Farm
 * positions the player beside a plot, presses fire and reads the farm's private lists by
 * reflection. The tests then wait on plot fields or store counts, not on a fixed sleep.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.FarmPlot;
import unnamed.FarmScreen;
import unnamed.GameMap;

/** The jobs on the player's own farm, in the order a player does them: enter, harvest, till and plant, water,
 * fertilise and spray, collect eggs, buy land, leave. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmTest {
	@BeforeClass
	public static void start() throws Exception {
		Farm.village("farmer");
	}

	@Test(timeout = 60000)
	public void a_ownFarmOpensFromTheVillageMenu() throws Exception {
		Farm.enterOwnFarm();
		// The farm starts with 12 plots and 2 animals, and plot 0 at level 5.
		assertEquals(12, Farm.list("plots").size());
		assertEquals(2, FarmScreen.livestock.size());
		assertEquals(5, Farm.plot(0).level);
		// cellTypes is flat and row-major, so row 2, column 1 is at 2 * columns + 1.
		assertEquals(51, GameMap.cellTypes[2 * GameMap.columns + 1]);
	}

	@Test(timeout = 60000)
	public void b_aRipePlotIsHarvestedIntoTheStore() throws Exception {
		Farm.standBy(0);
		Farm.fire();
		StandIn.waitFor("the harvest", new StandIn.Condition() {
			public boolean holds() throws Exception {
				// Harvest puts 10 of produce id 0 into the store and moves plot 0 from level 5 to
				// 6.
				return Farm.count("produce", 0) == 10;
			}
		});
		assertEquals(6, Farm.plot(0).level);
	}

	@Test(timeout = 60000)
	public void c_theHarvestedPlotIsTilledAndPlanted() throws Exception {
		Farm.standBy(0);
		Farm.fire();
		StandIn.choose("Làm đất");
		final FarmPlot plot = Farm.plot(0);
		StandIn.waitFor("the tilled plot", new StandIn.Condition() {
			public boolean holds() {
				// A mode of -1 shows the farm has finished the job, besides the plot's own state
				// and empty crop.
				return plot.state == 34 && plot.cropId == -1 && FarmScreen.mode == -1;
			}
		});
		Farm.standBy(0);
		Farm.fire();
		StandIn.choose("Cà rốt(2)");
		StandIn.waitFor("the seedling", new StandIn.Condition() {
			public boolean holds() {
				return plot.cropId == 0 && plot.level == 0;
			}
		});
		// One carrot seed is left after planting.
		assertEquals(1, Farm.count("seeds", 0));
	}

	@Test(timeout = 60000)
	public void d_aDryPlotIsWatered() throws Exception {
		final FarmPlot plot = Farm.plot(1);
		// Plot 1 must start dry for the watering to be seen.
		assertTrue(plot.dry);
		Farm.standBy(1);
		Farm.fire();
		StandIn.choose("Tưới nước");
		StandIn.waitFor("the wet plot", new StandIn.Condition() {
			public boolean holds() {
				return !plot.dry && plot.state == 37 && FarmScreen.mode == -1;
			}
		});
	}

	@Test(timeout = 60000)
	public void e_fertiliserPesticideAndHerbicideWorkOnThePlot() throws Exception {
		final FarmPlot plot = Farm.plot(1);
		// chooseAt(2 + id - 101) maps id 103 to entry 4, 102 to 3 and 101 to 2.
		for (int id = 103; id >= 101; id--) { // herbicide, pesticide (the last one: it leaves the menu), fertiliser
			Farm.standBy(1);
			Farm.fire();
			StandIn.waitFor("the plot menu", new StandIn.Condition() {
				public boolean holds() {
					return GameCanvas.carouselMenu.stripMode;
				}
			});
			StandIn.chooseAt(2 + id - 101);
			// Waits for the farm to be idle with no popup before the next job.
			waitIdle();
		}
		StandIn.waitFor("the treated plot", new StandIn.Condition() {
			public boolean holds() {
				return plot.fertilizer == 70 && !plot.hasPests && !plot.hasGrass;
			}
		});
		// One fertiliser used leaves 2 of supply 101.
		assertEquals(2, Farm.count("supplies", 101));
		Farm.standBy(1);
		Farm.fire();
		StandIn.waitFor("the plot menu", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.carouselMenu.stripMode;
			}
		});
		// Entry 3 is the pesticide again; with the pests gone it is refused with a dialog.
		StandIn.chooseAt(3);
		StandIn.waitForDialog("Không có sâu.");
		GameCanvas.closeDialog();
	}

	@Test(timeout = 60000)
	public void f_eggsAreCollectedFromTheNest() throws Exception {
		StandIn.key(-6);
		StandIn.choose("Lấy trứng");
		StandIn.waitFor("the eggs in the store", new StandIn.Condition() {
			public boolean holds() throws Exception {
				// Eggs are produce id 50; 3 are expected.
				return Farm.count("produce", 50) == 3;
			}
		});
	}

	@Test(timeout = 60000)
	public void g_landIsBoughtOnceThenTheMoneyRunsOut() throws Exception {
		// Index 12 is the cell after the last plot, the land sign: 12 / 12 = 1 picks plotCoords[1]
		// with offset 0.
		Farm.standBy(12);
		Farm.fire();
		StandIn.answer("xu");
		StandIn.waitForDialog("Bạn đã mở thêm ô đất mới với giá: 600");
		GameCanvas.closeDialog();
		StandIn.waitFor("the thirteenth plot", new StandIn.Condition() {
			public boolean holds() throws Exception {
				return Farm.list("plots").size() == 13;
			}
		});
		// The land cost 600 and left 400 xu.
		assertEquals(400, GameMidlet.player.balances[1]);
		Farm.standBy(13);
		Farm.fire();
		StandIn.answer("xu");
		StandIn.waitForDialog("Bạn không đủ tiền");
		GameCanvas.closeDialog();
		// The refused purchase adds no plot, so there are still 13.
		assertEquals(13, Farm.list("plots").size());
	}

	@Test(timeout = 60000)
	public void h_leavingReturnsToTheVillage() throws Exception {
		StandIn.key(-6);
		StandIn.choose("Thoát");
		StandIn.waitFor("the village", new StandIn.Condition() {
			public boolean holds() {
				return GameMap.mapId == 25 && GameCanvas.currentScene != FarmScreen.getInstance();
			}
		});
		// Leaving removes the farm's animals from the map's entities.
		assertFalse(GameMap.entities.contains(FarmScreen.livestock.elementAt(0)));
	}

	private static void waitIdle() throws Exception {
		StandIn.waitFor("the farm work done", new StandIn.Condition() {
			public boolean holds() {
				return FarmScreen.mode == -1 && GameCanvas.popup == null;
			}
		});
	}
}
